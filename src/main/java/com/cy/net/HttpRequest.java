/*
 * Builds, for a GET or POST method string, a thread around a GetTask or PostTask that uses this
 * object's URL and body helpers; the request runs only once start is called. Any other method
 * string leaves no worker, so start does nothing.
 */
package com.cy.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求类
 * @Description 按请求方式创建GET或POST请求线程
 */
public class HttpRequest
{
    private Thread worker;
    
    public HttpRequest(Context context, String method, String url, Map params, Map header,
            ResponseCallback callback)
    {
        
        switch (method)
        {
            case "GET":
                startGet(url, params, header, callback);
                break;
            
            case "POST":
                // The constructor passes a null body for POST, so the body sent is always the
                // encoded params or null.
                startPost(context, url, params, null, header, callback);
                break;
            
            default:
                break;
        }
    }
    
    String buildUrl(String baseUrl, Map data)
    {
        if (data != null)
        {
            String result = baseUrl + "?";
            
            Set<String> keys = data.keySet();
            for (String key : keys)
            {
                result += (Uri.encode(key) + "=" + Uri.encode((String) data.get(key)) + "&");
            }
            
            // Drops the trailing separator: {a=1, b=x y} gives "base?a=1&b=x%20y&" and then
            // "base?a=1&b=x%20y"; an empty map leaves "base?", which is cut back to "base".
            result = result.substring(0, result.length() - 1);
            
            return result;
        }
        
        return baseUrl;
    }
    
    /**
     * 
     * 方法描述：把map中的键值对拼接成字符串
     * @param params
     * @return 
     * @see HttpRequest
     */
    private String encodeParams(Map params)
    {
        StringBuilder sb = new StringBuilder();
        
        String encoded = null;
        
        try
        {
            boolean isFirst = true;
            
            for (Map.Entry<String, String> entry : ((Set<Map.Entry>) params.entrySet()))
            {
                if (isFirst)
                {
                    isFirst = false;
                }
                else
                {
                    sb.append("&");
                }
                
                // Unlike buildUrl, URLEncoder form-encodes, so a space becomes "+"; an empty map
                // gives an empty string.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                
            }
            
            encoded = sb.toString();
        }
        catch (UnsupportedEncodingException e)
        {}
        
        // Stays null only when the encoding exception was caught.
        return encoded;
    }
    
    String resolveBody(Map params, String body)
    {
        String data;
        
        // A params map takes precedence over body; an empty body yields null.
        if (params != null)
        {
            data = encodeParams(params);
        }
        else
        {
            if (TextUtils.isEmpty(body))
            {
                data = null;
            }
            else
            {
                data = body;
            }
        }
        
        return data;
    }
    
    /**
     * 
     * 方法描述：创建post请求线程
     * @param context
     * @param url
     * @param params
     * @param body
     * @param header
     * @param callback 
     * @see HttpRequest
     */
    private void startPost(Context context, String url, Map params, String body,
            Map header, ResponseCallback callback)
    {
        worker = new Thread(new PostTask(this, context, url, params, body, header, callback));
    }
    
    /**
     * 
     * 方法描述：创建get请求线程
     * @param url
     * @param params
     * @param header
     * @param callback 
     * @see HttpRequest
     */
    private void startGet(String url, Map params, Map header, ResponseCallback callback)
    {
        worker = new Thread(new GetTask(this, url, params, header, callback));
    }
    
    final String contentType(Map params, String body)
    {
        // The JSON content type is returned only for a raw body sent without params; otherwise the
        // result is null.
        if (params == null && !TextUtils.isEmpty(body))
        {
            return "application/json;charset=utf-8";
        }
        
        return null;
    }
    
    public void start()
    {
        // Thread.start may run only once, so a second call to start throws
        // IllegalThreadStateException.
        if (worker != null)
        {
            worker.start();
        }
    }
}
