/*
 * Sends one blocking HTTP request with HttpURLConnection and records the outcome in an
 * HttpResponse instead of throwing. When the server answers, the response holds its status and
 * body. When I/O fails, the status stays -1 and the body holds the exception message. GET sends no
 * body, and POST defaults to a UTF-8 form content type. Because the call blocks, Android requires
 * it to run off the main thread.
 */
package com.cy.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * 用HttpURLConnection发出GET或POST请求，连不上服务器时状态码为-1
 */
class HttpClient
{
    HttpResponse get(String url, Map headers)
    {
        return send("GET", url, null, null, headers);
    }
    
    HttpResponse post(Context context, String url, String body, String contentType, Map headers)
    {
        return send("POST", url, body,
                contentType == null ? "application/x-www-form-urlencoded;charset=utf-8" : contentType, headers);
    }
    
    private HttpResponse send(String method, String url, String body, String contentType, Map headers)
    {
        HttpResponse response = new HttpResponse();
        
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // The 10 s limit applies to connecting only; reading keeps HttpURLConnection's default
            // timeout.
            conn.setConnectTimeout(10000);
            
            if (headers != null)
            {
                for (Object key : headers.keySet())
                {
                    // Header keys and values must be Strings; any other type throws
                    // ClassCastException out of this method.
                    conn.setRequestProperty((String) key, (String) headers.get(key));
                }
            }
            
            if (body != null)
            {
                conn.setDoOutput(true);
                // Content-Type is set only when there is a body, so a GET carries no Content-Type
                // unless a header supplies one.
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            
            response.statusCode = conn.getResponseCode();
            // From 400 upward the text comes from the error stream, so a 404 still yields its
            // body. The error stream can be null, which leaves the body as "".
            InputStream in = response.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            
            if (in != null)
            {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole stream as one token. An empty stream gives "" through hasNext.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                response.body = scanner.hasNext() ? scanner.next() : "";
            }
        }
        catch (IOException e)
        {
            // The status stays -1 unless getResponseCode already ran. String.valueOf turns a null
            // message into "null".
            response.body = String.valueOf(e.getMessage());
        }
        
        return response;
    }
}
