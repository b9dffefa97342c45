/*
 * Stand-in for the app's API server (the hosts api.game-site.example and quiz-api.example): it
 * answers each POST to a path /a/b with the JSON file a/b.json under the folder it is given
 * (default stubs/apiserver/json), and 404 when there is no such file. The app reaches it through
 * the system property retrofithttp.host (see com.appbox.retrofithttp.RetrofitHttpManager).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ApiServer {

    private final File dir;
    private HttpServer server;

    public ApiServer() {
        this(new File("stubs/apiserver/json"));
    }

    public ApiServer(File dir) {
        this.dir = dir;
    }

    /**
     * Serves on the loopback address; port 0 takes a free one. Returns the port in use.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        File file = new File(dir, exchange.getRequestURI().getPath() + ".json");
        if (!"POST".equals(exchange.getRequestMethod()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Serves until killed. Arguments: [port (default 8089)] [folder (default stubs/apiserver/json)].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer apiServer = args.length > 1 ? new ApiServer(new File(args[1])) : new ApiServer();
        System.out.println("API stand-in serving " + apiServer.dir + " on port " + apiServer.start(port));
    }
}
