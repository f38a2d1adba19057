/*
 * Wraps HttpURLConnection for the ad library. send encodes name/value pairs, puts them in the URL
 * for GET or writes them as a form body for POST, and reads the whole answer as UTF-8. download
 * streams a URL into a file. Both go through copy, which also closes the streams. Connecting and
 * each read time out after 15 seconds.
 */
package com.pelrovan.com.pelrovan.gen;

import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpClient {

    // Sends the name/value pairs (the query of a GET, the form body of a POST) and returns the
    // answer's body; an error status or a failed connection throws.
    public String send(HttpMethod method, String url, List<? extends Pair> headers, List<? extends Pair> data) throws IOException {
        StringBuilder query = new StringBuilder();
        if (data != null) {
            for (Pair pair : data) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Only values are URL-encoded; names are added as they are, and a null value sends
                // an empty one. For example, (a, "x y") and (b, null) give "a=x+y&b=".
                query.append(pair.first).append('=').append(URLEncoder.encode(pair.second == null ? "" : (String) pair.second, "UTF-8"));
            }
        }
        if (method == HttpMethod.GET && query.length() > 0) {
            // A URL that already has a query is extended with & rather than a second ?.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15000 ms: a host that stalls makes the call throw SocketTimeoutException after 15
        // seconds.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method.name());
        if (headers != null) {
            for (Pair header : headers) {
                connection.setRequestProperty((String) header.first, (String) header.second);
            }
        }
        if (method == HttpMethod.POST) {
            // setDoOutput must come before getOutputStream, or that call throws.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(query.toString().getBytes("UTF-8"));
            os.close();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For a status of 400 or above, getInputStream throws an IOException; this is how error
        // statuses reach the caller.
        copy(connection.getInputStream(), body);
        return body.toString("UTF-8");
    }

    // Saves the file at url; a part-written file is deleted, and the failure thrown.
    public void download(String url, File file) throws IOException {
        try {
            // Arguments are evaluated left to right, so if opening the URL fails, the file hasn't
            // been created yet and delete does nothing; a failure while writing removes the
            // partial file.
            copy(new BufferedInputStream(new URL(url).openStream(), 10240), new FileOutputStream(file));
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        // Both streams are closed here, once read has returned -1.
        os.close();
        is.close();
    }
}
