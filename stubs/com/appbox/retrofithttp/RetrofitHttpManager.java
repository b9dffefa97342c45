/*
 * Stand-in for the appbox HTTP library (com.appbox.retrofithttp): the entry point. When the
 * system property retrofithttp.host is set (e.g. http://127.0.0.1:8089), it replaces the scheme,
 * host and port of every request URL, keeping the path, so the app's API reaches a local server.
 */
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

import java.util.regex.Matcher;

public class RetrofitHttpManager {

    /** A form POST to the URL; nothing is sent until execute. */
    public static PostRequest post(String url) {
        String host = System.getProperty("retrofithttp.host");
        if (host != null && !host.isEmpty()) {
            url = url.replaceFirst("^[A-Za-z]+://[^/]+", Matcher.quoteReplacement(host));
        }
        return new PostRequest(url);
    }
}
