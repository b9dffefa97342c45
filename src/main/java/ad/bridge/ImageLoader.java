package ad.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads an image URL into an ImageView. The placeholder shows at once and stays on error; the image
 * is fetched and decoded off the main thread and set on the main thread only if the view still
 * wants that URL (a recycled view may have been given another one meanwhile).
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void load(final ImageView view, final String url, int placeholderRes) {
        view.setTag(url);
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BackgroundTaskRunner.newThread("image_loader", new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageDrawable(new BitmapDrawableWrapper(bitmap));
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.log(TAG, "load failed " + url + ": " + e.getMessage());
            return null;
        }
    }
}
