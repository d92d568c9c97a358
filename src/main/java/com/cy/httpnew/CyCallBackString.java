/*
 * CySDK calls these methods on the main looper, passing either the body or the status code and the
 * body.
 */
package com.cy.httpnew;

/**
 * 服务器应答：200时为内容，否则为状态码与错误信息
 */
public interface CyCallBackString {
	void onResponse(String response);

	void onFailure(int code, String errorMessage);
}
