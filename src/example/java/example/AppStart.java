package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.AnswerActivity;
import com.idiom.king.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * Starts the app under Robolectric against the API stand-in: the Application (BaseApplication,
 * from the manifest) requests its config, the launcher asks for the question and the lucky boxes.
 * Prints the texts on screen and writes a screenshot. Run:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static ApiServer server;

    /** Runs before Robolectric creates the Application, whose onCreate already calls the API. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(new File("stubs/apiserver/json"));
        String host = "http://127.0.0.1:" + server.start(0);
        System.setProperty("retrofithttp.host", host);
        System.out.println("API stand-in at " + host);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        RecyclerView answers = activity.findViewById(R.id.rv_answer);
        RecyclerView boxes = activity.findViewById(R.id.rv_box);
        // The answers come over HTTP on a background thread and land on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (count(answers) == 0 || count(boxes) == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answers or boxes within 10 s");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets the screen lay out and draw the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowLog.stream = null;

        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target"), "app-start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
