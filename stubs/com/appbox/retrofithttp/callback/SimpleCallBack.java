/*
 * Stand-in for the appbox HTTP library (com.appbox.retrofithttp): the answer callback of a
 * request. Both methods do nothing unless overridden; onSuccess gets the body as a String.
 */
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack {

    public void onSuccess(Object response) {
    }

    public void onError(ApiException e) {
    }
}
