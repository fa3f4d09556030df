/*
 * Collects the result of an HTTP call: status code, body text and response headers, filled through
 * the setters and putHeader.
 */
package com.prilalor.charge.util.http;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {
    /**
     * -1 stands until setStatusCode is called.
     */
    private int statusCode = -1;
    private Map headers;
    private String url;
    private int state;
    private boolean hasError;
    private boolean cancelled;
    private String body;

    /**
     * This constructor leaves url null; both constructors create an empty header map.
     */
    public HttpResponse() {
        this.headers = new HashMap();
    }

    public HttpResponse(String url) {
        this.url = url;
        this.state = 0;
        this.hasError = false;
        this.cancelled = false;
        this.headers = new HashMap();
    }


    public String getBody() {
        return this.body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void putHeader(String key, String value) {
        // A repeated key replaces the earlier value, as HashMap.put does.
        if (this.headers != null) {
            this.headers.put(key, value);
        }
    }

    public int getStatusCode() {
        return this.statusCode;
    }

}
