/*
 * Two outcomes for one request; both receive the full HttpResponse with status and body.
 */
package com.cy.net;

public interface ResponseCallback
{
    void onSuccess(HttpResponse response);
    
    void onFailure(HttpResponse response);
}
