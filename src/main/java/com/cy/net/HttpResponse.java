/*
 * Mutable result holder; statusCode stays -1 and body stays "" until they are filled in.
 */
package com.cy.net;

/**
 * 网络请求结果：状态码（连不上服务器时为-1）与内容
 */
public class HttpResponse
{
    public int statusCode = -1;
    public String body = "";
}
