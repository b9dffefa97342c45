package ad.bridge;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * Base of the app's API callbacks: logs every answer and error. Subclasses parse the answer
 * themselves after calling super.
 */
public abstract class ConfigCallBack extends SimpleCallBack {

    private static final String TAG = ConfigCallBack.class.getSimpleName();

    @Override
    public void onSuccess(Object response) {
        Logger.log(TAG, "onSuccess " + response);
    }

    @Override
    public void onError(ApiException e) {
        Logger.log(TAG, "onError " + e.getMessage());
    }
}
