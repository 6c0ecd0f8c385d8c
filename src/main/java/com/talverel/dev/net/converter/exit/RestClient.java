/*
 * Blocking one-shot GET: execute reads the whole body into memory, and getResponse returns it
 * afterwards. execute performs network I/O, so Android needs it called off the main thread.
 */
package com.talverel.dev.net.converter.exit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client: execute sends a GET to the url and keeps the response body.
 */
public class RestClient {
    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void execute(int method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                body.write(buffer, 0, len);
            }
            // Bytes are decoded as UTF-8 whatever charset the response declares.
            response = body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Null until an execute completes; an execute that throws leaves the earlier value in place.
     */
    public String getResponse() {
        return response;
    }
}
