/*
 * Performs one POST on the worker thread from HttpRequest, taking the body and content type from
 * the request's resolveBody and contentType, and hands the response to the callback on that
 * thread.
 */
package com.cy.net;

import android.content.Context;

import java.util.Map;

class PostTask implements Runnable
{
    
    final HttpRequest request;
    
    private final Context context;
    private final String url;
    private final Map params;
    private final String body;
    private final Map headers;
    private final ResponseCallback callback;
    
    PostTask(HttpRequest request, Context context, String url, Map params, String body, Map headers,
            ResponseCallback callback)
    {
        this.request = request;
        this.context = context;
        this.url = url;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }
    
    public void run()
    {
        HttpClient client = new HttpClient();
        
        // Params win over body, and a content type is passed only for a raw body without params.
        HttpResponse response = client.post(
                context,
                url,
                request.resolveBody(params, body),
                request.contentType(params, body),
                headers);
        
        // Only status 200 counts as success; every other status goes to onFailure.
        if (response.statusCode == 200)
        {
            callback.onSuccess(response);
            
        }
        else
        {
            callback.onFailure(response);
            
        }
    }
    
}
