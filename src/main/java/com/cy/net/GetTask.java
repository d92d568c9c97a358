/*
 * Performs one GET on the worker thread that HttpRequest creates, building the URL from the params
 * map, and hands the response to the callback on that same thread.
 */
package com.cy.net;

import java.util.Map;

class GetTask implements Runnable
{
    final HttpRequest request;
    private final String url;
    private final Map params;
    private final Map headers;
    private final ResponseCallback callback;
    
    GetTask(HttpRequest request, String url, Map params, Map headers, ResponseCallback callback)
    {
        this.request = request;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }
    
    public void run()
    {
        HttpClient client = new HttpClient();
        
        HttpResponse response = client.get(request.buildUrl(url, params), headers);
        
        
        // Only status 200 counts as success; any other code, including other 2xx codes, goes to
        // onFailure.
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
