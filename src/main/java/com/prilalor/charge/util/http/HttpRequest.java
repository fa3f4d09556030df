/*
 * Holds the settings for one HTTP call: target URL, parameter map, header map and timeouts.
 * getEncodedParams hands the parameters to HttpClient.buildQuery to build a query string.
 */
package com.prilalor.charge.util.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String url;
    private Map params;
    private Map headers;
    private int connectTimeout;
    private int readTimeout;


    public HttpRequest(String url) {
        this.url = url;
        this.connectTimeout = -1;//-1 means undefined
        this.readTimeout = -1;
        // Starts empty; getHeaders returns this same map, so callers add headers by putting into
        // it.
        this.headers = new HashMap();
    }

    public String getUrl() {
        return this.url;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setTimeout(int timeout) {
        // One value sets both the connect and read timeouts.
        this.connectTimeout = timeout;
        this.readTimeout = timeout;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public Map getHeaders() {
        return this.headers;
    }

    public String getEncodedParams() {
        // If setParams was never called, params is null when it reaches buildQuery.
        return HttpClient.buildQuery(this.params);
    }

}
