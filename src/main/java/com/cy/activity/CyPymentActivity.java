/*
 * Inherits CyUserinfoActivity unchanged, so it shows the intent's "url" extra in a WebView.
 */
package com.cy.activity;

public class CyPymentActivity extends CyUserinfoActivity {
}
