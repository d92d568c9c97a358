package com.cy.net;

import java.util.Map;

class GetTask implements Runnable
{
    final HttpRequest outer;
    private final String url;
    private final Map params;
    private final Map headers;
    private final ResponseCallback callback;
    
    GetTask(HttpRequest outer, String url, Map params, Map headers, ResponseCallback callback)
    {
        this.outer = outer;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }
    
    public void run()
    {
        HttpClient client = new HttpClient();
        
        String buildUrl = outer.buildUrl(url, params);

        HttpResponse response = client.get(buildUrl, headers);
        
        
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
