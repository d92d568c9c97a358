/*
 * Singleton that turns init, login and pay calls into form POSTs to CyAppConfig.BASEURL plus a
 * path. Each public method only lists name-value pairs. post drops null values, converts the rest
 * to strings, and starts an HttpRequest. That request's callbacks are re-posted to the main
 * Looper, so CyCallBackString always runs on the UI thread.
 */
package com.cy.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.config.CyAppConfig;
import com.cy.httpnew.CyCallBackString;
import com.cy.net.HttpRequest;
import com.cy.net.HttpResponse;
import com.cy.net.ResponseCallback;

import java.util.HashMap;

/**
 * 向服务器提交初始化、登录、支付请求，应答回到主线程
 */
public class CySDK {
	private static CySDK instance = new CySDK();

	public static CySDK get() {
		return instance;
	}

	public void startFusionInit(Context context, int appid, String appkey, String agent, CyCallBackString callback) {
		// appId and appKey are stored globally before the request is sent, so they change even if
		// init then fails.
		CyAppConfig.appId = appid;
		CyAppConfig.appKey = appkey;
		post(context, "init", callback, "appid", appid, "appkey", appkey, "agent", agent);
	}

	public void startFusionLogin(Context context, int appid, String appkey, String agent, String verinfo,
			CyCallBackString callback) {
		post(context, "login", callback, "appid", appid, "appkey", appkey, "agent", agent, "verinfo", verinfo);
	}

	public void startFusionPay(Context context, int appid, String appkey, String agent, String uid, String billno,
			String amount, String extrainfo, String serverid, String istest, String rolename, String rolelevel,
			String roleid, CyCallBackString callback) {
		// This overload passes fusion -1, which the full overload turns into null, so the key is
		// left out.
		startFusionPay(context, appid, appkey, agent, uid, billno, amount, extrainfo, serverid, istest, rolename,
				rolelevel, roleid, callback, -1);
	}

	//fusion：0 微信或支付宝，1 渠道支付，-1 由服务器决定
	public void startFusionPay(Context context, int appid, String appkey, String agent, String uid, String billno,
			String amount, String extrainfo, String serverid, String istest, String rolename, String rolelevel,
			String roleid, CyCallBackString callback, int fusion) {
		// A fusion below 0 becomes null, and post drops that key. A value of 0 or 1 is sent as "0"
		// or "1"; for example, the dialog test sees fusion "0" after the first button is picked.
		post(context, "pay", callback, "appid", appid, "appkey", appkey, "agent", agent, "uid", uid, "billno",
				billno, "amount", amount, "extrainfo", extrainfo, "serverid", serverid, "istest", istest, "rolename",
				rolename, "rolelevel", rolelevel, "roleid", roleid, "fusion", fusion < 0 ? null : fusion);
	}

	private void post(Context context, String path, final CyCallBackString callback, Object... keyValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		// keyValues must alternate a String name and its value; an odd count would index past the
		// end. For example, ("appid", 1001, "agent", null) yields {appid=1001} only.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null) {
				// toString turns the int appid into "1001". If a name repeats, the later value
				// replaces the earlier one.
				params.put((String) keyValues[i], keyValues[i + 1].toString());
			}
		}
		// The handler is bound to the main Looper, so both callbacks run on the UI thread whatever
		// thread does the HTTP work.
		final Handler main = new Handler(Looper.getMainLooper());
		// BASEURL is read when post runs, which lets tests point later requests at another
		// address.
		new HttpRequest(context, "POST", CyAppConfig.BASEURL + path, params, null, new ResponseCallback() {

			@Override
			public void onSuccess(HttpResponse response) {
				main.post(() -> callback.onResponse(response.body));
			}

			@Override
			public void onFailure(HttpResponse response) {
				main.post(() -> callback.onFailure(response.statusCode, response.body));
			}
		}).start();
	}
}
