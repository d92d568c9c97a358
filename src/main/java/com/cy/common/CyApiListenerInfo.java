/*
 * Callback with an untyped result, such as a CyLoginMessageinfo after login or the string "close"
 * after payment.
 */
package com.cy.common;

public interface CyApiListenerInfo {
	void onSuccess(Object obj);
}
