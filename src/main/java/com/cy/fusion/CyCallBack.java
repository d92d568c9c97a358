/*
 * Callback that receives a single message string.
 */
package com.cy.fusion;

public interface CyCallBack {
	void callback(String msg);
}
