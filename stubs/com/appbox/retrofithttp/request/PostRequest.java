/*
 * Stand-in for the appbox HTTP library (com.appbox.retrofithttp): a form POST. execute sends it
 * with HttpURLConnection on a background thread and delivers the answer on the main looper:
 * onSuccess with the body as a String on HTTP 2xx, else onError.
 */
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /** Adds a form field. */
    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void execute(final SimpleCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final String body = send();
                main.post(() -> callBack.onSuccess(body));
            } catch (Exception e) {
                final ApiException error = e instanceof ApiException ? (ApiException) e : new ApiException(e.toString());
                main.post(() -> callBack.onError(error));
            }
        }, "retrofithttp").start();
    }

    /** Sends the form and returns the body of a 2xx answer; any other status throws ApiException. */
    private String send() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new ApiException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
