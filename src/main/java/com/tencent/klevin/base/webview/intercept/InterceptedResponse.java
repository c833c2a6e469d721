/*
 * Holds one intercepted web resource response: the URL and MIME type fixed at construction, an
 * input stream that can be replaced later, and an HTTP status code and message. InterceptorChain
 * passes instances back from UriInterceptor implementations, and a non-null instance ends its
 * search.
 */
package com.tencent.klevin.base.webview.intercept;

import java.io.InputStream;
import java.util.Map;

/**
 * Http response of intercepted web resources
 */
public class InterceptedResponse {

    private String url;
    private String mimeType;

    /**
     * HTTP status code
     */
    private int statusCode;

    /**
     * HTTP status message
     */
    private String statusMessage;

    private Map<String, String> headers;

    private InputStream stream;

    /**
     * Initialize the response
     * @param url web resource url
     * @param mimeType web resource mimeType
     * @param stream web resource inputStream
     */
    public InterceptedResponse(String url, String mimeType, InputStream stream) {
        this.url = url;
        this.mimeType = mimeType;
        // Goes through setStream so that construction and later replacement store the stream the
        // same way.
        setStream(stream);
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Set http status
     * @param statusCode status code
     * @param statusMessage status message
     */
    public void setStatus(int statusCode, String statusMessage) {
        // Code and message are always set together; until this is called they keep Java's defaults
        // of 0 and null.
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    /**
     * Set input stream of http response.
     * @param stream input stream
     */
    public void setStream(InputStream stream) {
        // The stream is only held here, never read or closed, and may be null, in which case
        // getStream returns null.
        this.stream = stream;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getStream() {
        return stream;
    }
}
