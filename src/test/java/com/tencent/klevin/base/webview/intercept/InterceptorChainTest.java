/*
 * Pins down InterceptorChain's contract with recording interceptors. Each interceptor appends its
 * name and the address to calls and returns a fixed answer, so the list shows which ones ran and
 * in what order. The tests expect the chain to ask interceptors in the order they were added, stop
 * at the first non-null answer, log it, ignore null and repeated additions, and return null when
 * nobody answers.
 */
package com.tencent.klevin.base.webview.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterceptorChainTest {

    private static final String URL = "https://example.com/app.js";

    /**
     * Shared by every interceptor built by answering. JUnit makes a new instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private UriInterceptor answering(String name, InterceptedResponse response) {
        return new UriInterceptor() {
            @Override
            public InterceptedResponse interceptUri(Uri uri) {
                calls.add(name + " " + uri);
                return response;
            }

            @Override
            public InterceptedResponse interceptUrl(String url) {
                calls.add(name + " " + url);
                return response;
            }
        };
    }

    @Test
    public void theFirstNonNullAnswerIsReturnedAndLogged() {
        InterceptedResponse first = new InterceptedResponse(URL, "application/javascript", new ByteArrayInputStream(new byte[0]));
        InterceptorChain chain = new InterceptorChain();
        chain.addInterceptor(answering("a", null));
        chain.addInterceptor(answering("b", first));
        chain.addInterceptor(answering("c", new InterceptedResponse(URL, "text/plain", null)));

        assertSame(first, chain.interceptUrl(URL));
        assertSame(first, chain.interceptUri(Uri.parse(URL)));
        // c is asked by neither call, so the walk stops at b for both the URL and the Uri form.
        assertEquals(Arrays.asList("a " + URL, "b " + URL, "a " + URL, "b " + URL), calls);
        // One log line is expected for each answered request under this tag.
        assertEquals(2, ShadowLog.getLogsForTag("KLEVIN_WebView_intercept").size());
    }

    @Test
    public void nullAndRepeatedInterceptorsAreKeptOutAndNoAnswerGivesNull() {
        InterceptorChain chain = new InterceptorChain();
        UriInterceptor none = answering("none", null);
        chain.addInterceptor(null);
        chain.addInterceptor(none);
        chain.addInterceptor(none);

        assertNull(chain.interceptUrl(URL));
        // none ran only once, so the second addition of the same instance was dropped, and adding
        // null caused no failure.
        assertEquals(Collections.singletonList("none " + URL), calls);
    }
}
