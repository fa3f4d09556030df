/*
 * Runs blocking HTTP calls over HttpURLConnection and builds form-style query strings. execute
 * applies headers and timeouts through applyRequest. It then always sends POST with the request's
 * encoded params as the body and reads the whole reply body. After that, readResponse records the
 * status code and the expires and cache-control headers. A malformed URL or any I/O failure makes
 * execute return null, and the reader and connection are released in every case.
 */
package com.prilalor.charge.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * HttpClient
 */
public class HttpClient {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    /**
     * synchronous execute getting the response, null on failure
     */
    public static HttpResponse execute(HttpRequest httpRequest) {
        // A null request gives null, the same result as a failed call.
        if (httpRequest == null)
            return null;

        HttpURLConnection httpURLConnection = null;
        BufferedReader reader  = null;
        HttpResponse httpResponse = null;
        URL url = null;
        try {
            url = new URL(httpRequest.getUrl());
            httpResponse = new HttpResponse(httpRequest.getUrl());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Headers and timeouts must be set before getOutputStream or getInputStream opens the
            // connection, because HttpURLConnection rejects request properties once connected.
            applyRequest(httpRequest, httpURLConnection);

            // POST is used whatever the request holds, and setDoOutput is needed before a body can
            // be written.
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            String encodeParams = httpRequest.getEncodedParams();
            if(!HttpUtils.isEmpty(encodeParams)) {
                // getBytes() uses the platform default charset.
                httpURLConnection.getOutputStream().write(encodeParams.getBytes());
            }

            // For error statuses such as 404, getInputStream throws IOException, so execute
            // returns null rather than a response carrying the code.
            reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                // A "\n" is added after every line, so the body always ends with a newline, and
                // CRLF line endings become LF.
                stringBuilder.append(line).append("\n");
            }
            httpResponse.setBody(stringBuilder.toString());
            // This runs after the body is read, so the status code is already available without
            // another round trip.
            readResponse(httpURLConnection, httpResponse);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs on the null-returning paths as well.
            HttpUtils.closeQuietly(reader);
            if(httpURLConnection!=null)
                httpURLConnection.disconnect();
        }

        return httpResponse;
    }


    /**
     * Keys are appended as they are, while values go through HttpUtils.urlEncode, and pairs follow
     * the map's iteration order. A non-String key or value throws inside the try, and the partial
     * string built so far is returned.
     */
    public static String buildQuery(Map params) {
        StringBuilder sb = new StringBuilder("");

        try {
            if ((params != null) && (params.size() > 0)) {
                Set entrySet = params.entrySet();
                Iterator iterator = entrySet.iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();

                    sb.append((String)entry.getKey()).append("=").append(HttpUtils.urlEncode((String) entry.getValue()));
                    // The separator goes only between pairs; for two entries the result is
                    // "a=…&b=…", with no trailing "&".
                    if (iterator.hasNext()) {
                        sb.append("&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    private static void applyRequest(HttpRequest request, HttpURLConnection connection) {
        if (request != null) {
            if (connection != null) {
                applyHeaders(request.getHeaders(), connection);
                // A negative value keeps the connection's default, while 0 is passed on, which
                // HttpURLConnection treats as no timeout.
                if (request.getConnectTimeout() >= 0) {
                    connection.setConnectTimeout(request.getConnectTimeout());
                }

                if (request.getReadTimeout() >= 0) {
                    connection.setReadTimeout(request.getReadTimeout());
                }
            }

        }
    }

    private static void readResponse(HttpURLConnection connection, HttpResponse response) {
        if (response != null)
            if (connection != null) {
                try {
                    response.setStatusCode(connection.getResponseCode());
                } catch (IOException e) {
                    // -1 marks a status that could not be read.
                    response.setStatusCode(-1);
                }
                // getHeaderField gives null for an absent header, and that null is passed to
                // putHeader as it is.
                response.putHeader("expires", connection.getHeaderField("Expires"));
                response.putHeader("cache-control", connection.getHeaderField("Cache-Control"));
            }
    }

    public static void applyHeaders(Map headers, HttpURLConnection connection) {
        if ((!HttpUtils.isEmptyMap(headers)) && (connection != null)) {
            Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Entries whose key HttpUtils.isEmpty rejects are skipped, while values are passed
                // on without checks.
                if (!HttpUtils.isEmpty((CharSequence) entry.getKey()))
                    connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }

    }
}
