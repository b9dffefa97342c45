/*
 * Stand-in for the appbox HTTP library (com.appbox.retrofithttp): a failed request (HTTP status
 * other than 2xx, or a network error).
 */
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
