/*
 * Calls HttpRequest directly against Game's local server. A POST and a GET must deliver parameters
 * containing spaces, &, = and Chinese text intact, and a 404 answer must reach onFailure with its
 * status code.
 */
package com.cy.net;

import static org.junit.Assert.assertEquals;

import com.cy.example.Game;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HttpRequestTest extends Game
{
    private Object send(String method, String path, String key, String value) throws InterruptedException
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        new HttpRequest(game, method, server.url() + path, params, null, new ResponseCallback()
        {
            public void onSuccess(HttpResponse response)
            {
                got.add(response.body);
            }
            
            public void onFailure(HttpResponse response)
            {
                got.add(response.statusCode);
            }
        }).start();
        // Waits up to 10 s for one callback; a timeout returns null, which fails the assertion.
        return got.poll(10, TimeUnit.SECONDS);
    }
    
    @Test
    public void postAndGetSendEncodedParams() throws Exception
    {
        send("POST", "init", "appkey", "a b&c=中");
        assertEquals("a b&c=中", server.last.get("appkey"));
        // The GET sends its parameter in the query, and the purl page echoes orderid back, showing
        // it was encoded and decoded intact.
        assertEquals("<html><body>order C Y&7中</body></html>", send("GET", "purl", "orderid", "C Y&7中"));
    }
    
    @Test
    public void otherStatusReachesOnFailure() throws Exception
    {
        // The server answers 404 for unknown paths, which HttpRequest is expected to report
        // through onFailure with that status.
        assertEquals(404, send("POST", "nowhere", "a", "1"));
    }
}
