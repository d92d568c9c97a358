/*
 * Has no methods; setUserListener accepts it.
 */
package com.cy.common;

public interface CyUserApiListenerInfo {
}
