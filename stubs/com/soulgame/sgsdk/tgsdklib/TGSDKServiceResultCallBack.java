/*
 * Stand-in for the TG ad SDK (com.soulgame.sgsdk.tgsdklib): the result of starting the SDK.
 */
package com.soulgame.sgsdk.tgsdklib;

import java.util.Map;

public interface TGSDKServiceResultCallBack {
    void onSuccess(Object tag, Map<String, String> result);

    void onFailure(Object tag, String error);
}
