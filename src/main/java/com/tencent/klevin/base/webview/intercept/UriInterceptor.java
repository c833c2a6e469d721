/*
 * Two entry points let a request be intercepted by parsed Uri or by raw URL string.
 */
package com.tencent.klevin.base.webview.intercept;

import android.net.Uri;

/**
 * Intercepts a web resource request; returns null to let it through.
 */
public interface UriInterceptor {

    InterceptedResponse interceptUri(Uri uri);

    InterceptedResponse interceptUrl(String url);
}
