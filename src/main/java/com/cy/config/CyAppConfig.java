/*
 * Process-wide mutable settings and session values kept in static fields. CySDK writes appId and
 * appKey on init and builds each request URL from BASEURL.
 */
package com.cy.config;

import android.content.Context;

public class CyAppConfig {
	//服务器地址（游戏或测试设置）
	public static String BASEURL = "";

	public static int appId;
	public static String appKey = "";

	public static String Token = "";
	public static String Sessid = "";
	public static String FPWD = "";

	public static String gametoken = "";
	public static String uid = "";
	public static String userName = "";
	public static String USERURL = "";
	public static String ORDERURL = "";
	public static String TUIJIANURL = "";
	public static String SERVICEURL = "";

	//按名字查资源id
	public static int resourceId(Context context, String name, String type) {
		// Returns 0 when the app package has no resource with that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
