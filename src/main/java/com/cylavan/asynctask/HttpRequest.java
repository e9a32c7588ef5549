/*
 * Each call opens its own connection with 15 s connect and 30 s read timeouts, sends a UTF-8 form
 * body only when pairs are given, then reads the stream matching the status and disconnects.
 */
package com.cylavan.asynctask;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * One blocking HTTP call shared by the request tasks: a form POST of the pairs, or a GET when
 * the pairs are null. Answers the reply body; a reply outside 2xx throws with the body as its
 * message.
 */
class HttpRequest {

    static String send(String url, List<? extends NameValuePair> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (params != null) {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // The separator goes before every pair but the first, so two pairs give a=1&b=2.
                // Names and values are URL-encoded, and a null value is sent as empty.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = connection.getResponseCode();
        // Codes of 400 and up read the error stream, which may be null, so that the body is still
        // available as the exception message.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            in.close();
        }
        connection.disconnect();
        String result = reply.toString("UTF-8");
        // Codes from 300 to 399 are read from the normal stream but still throw; an empty body
        // gives a message such as HTTP 500.
        if (code < 200 || code > 299) throw new Exception(result.isEmpty() ? "HTTP " + code : result);
        return result;
    }
}
