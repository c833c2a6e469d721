/*
 * Combines several UriInterceptor instances into one that asks them in insertion order and returns
 * the first non-null InterceptedResponse, or null when none answers. addInterceptor adds each
 * interceptor only once, to a copy-on-write list, so additions made during a lookup do not disturb
 * a loop already running.
 */
package com.tencent.klevin.base.webview.intercept;

import android.net.Uri;

import com.tencent.klevin.base.webview.WebViewLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorChain implements UriInterceptor {

    /**
     * Each for-each loop walks a snapshot of this list, so adding during iteration neither throws
     * nor changes the current pass.
     */
    private List<UriInterceptor> interceptors = new CopyOnWriteArrayList<UriInterceptor>();

    @Override
    public InterceptedResponse interceptUri(Uri uri) {
        InterceptedResponse response = null;
        for (UriInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            // The assignment inside the test keeps the first hit in response; if every interceptor
            // returns null, the method returns null.
            if ((response = interceptor.interceptUri(uri)) != null) {
                WebViewLogger.log("KLEVIN_WebView_intercept", "intercept uri: " + uri.toString());
                break;
            }
        }
        return response;
    }

    @Override
    public InterceptedResponse interceptUrl(String url) {
        InterceptedResponse response = null;
        for (UriInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            if ((response = interceptor.interceptUrl(url)) != null) {
                WebViewLogger.log("KLEVIN_WebView_intercept", "intercept url: " + url);
                break;
            }
        }
        return response;
    }

    public void addInterceptor(UriInterceptor interceptor) {
        // Null and already-present interceptors (compared with equals) are ignored, so each one is
        // asked at most once per lookup.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }
}
