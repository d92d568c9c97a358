/*
 * Contract for a channel implementation: init, login, payment, role data, account switching, exit,
 * and forwarding of the host activity's lifecycle events and results. CYApi.foreign holds the
 * active implementation, and every outcome comes back through a listener argument rather than a
 * return value.
 */
package com.cy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.model.CyPaymentInfo;

public interface CyForeign {
	void initInterface(Context context, int appid, String appkey, CyInitListener listener);

	void login(Activity context, int appid, String appkey, CyApiListenerInfo listener);

	void setUserListener(CyUserApiListenerInfo listener);

	void switchAccount();

	void payment(Activity activity, CyPaymentInfo payInfo, CyApiListenerInfo listener);

	/**
	 * Every role field is a String. Callers pass empty strings for the fields they don't have, as
	 * the tests do.
	 */
	void setExtData(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime,
			String roleLevelMTime);

	void exit(Activity activity, CyExitListener exitlistener);

	/**
	 * The host activity forwards its lifecycle here. In the tests, onResume shows the floating
	 * window and onPause hides it.
	 */
	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onstop(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
