/*
 * Runs the server side of fusion initialization, login and payment through CySDK and turns each
 * JSON reply into listener calls, static CyAppConfig values or a follow-up step. Each request
 * treats an empty reply, a false result field or a JSON error as failure. A successful init either
 * hands control back to CYFusion's callback or sets CYFusion.is. A successful login stores the
 * account and notifies the listener. A successful pay order opens a payment page, shows a channel
 * dialog that places a second order, or passes the order id to the callback that starts the
 * HMSAgent payment.
 */
package com.cy.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cy.activity.CyPymentActivity;
import com.cy.activity.CyUserinfoActivity;
import com.cy.common.CyApiListenerInfo;
import com.cy.common.CyInitListener;
import com.cy.config.CyAppConfig;
import com.cy.httpnew.CyCallBackString;
import com.cy.model.CyLoginMessageinfo;
import com.cy.model.CyPaymentInfo;
import com.cy.sdk.CySDK;
import com.cy.utils.CySeference;
import com.cy.utils.CyUtils;
import com.cy.view.PYDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CYFusionRequest {
	
	/**
	 * Eagerly created single instance; every request method returns it.
	 */
	private static CYFusionRequest instance = new CYFusionRequest();

	public static CYFusionRequest Request() {
		return instance;
	}
	
	
	/**
	 * 初始化渠道
	 */
	public CYFusionRequest InitRequest(Context context , final CyInitListener listener,int  appid, String appkey ,final CyCallBack callback) {
		CySDK.get().startFusionInit(context, appid, appkey, CyUtils.getAgent(context), new CyCallBackString() {
			
			@Override
			public void onResponse(String response) {
				if(response.equals("")){
					listener.fail("fail");
				}else{
					try {
						JSONObject js = new JSONObject(response);
						// getBoolean throws when result is missing or not a boolean, which lands
						// in the catch and reports fail.
						if (js.getBoolean("result")) {
							initJson(js,callback,listener);

						}
						else{
							listener.fail("fail");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.fail("fail");
					}
				}
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				listener.fail("fail");
			}
		});
		return instance;
	}
	

	
    /**
     * 渠道登录后走官方
     * @param context
     * @param listener
     * @param verinfo
     * @return
     */
	public CYFusionRequest LoginRequest(Context context,final CyApiListenerInfo listener,String verinfo) {
		
		// Uses the configured CyAppConfig app id and key, not values passed by the caller.
		CySDK.get().startFusionLogin(context, CyAppConfig.appId, CyAppConfig.appKey, CyUtils.getAgent(context),verinfo, new CyCallBackString() {
			
			@Override
			public void onResponse(String response) {
				if(response.equals("")){
					CyLoginMessageinfo logininfo=new CyLoginMessageinfo();
					logininfo.setResult("fail");
					logininfo.setMsg("登录失败");
					listener.onSuccess(logininfo);
				}else{
					
					try {
						JSONObject js = new JSONObject(response);
						if (js.getBoolean("result")) {
							loginJson(js,listener,context);
							// Returning here keeps a successful login from falling through to the
							// failure report below.
							return;

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A false result or a parse error reuses onFailure, so the listener receives
					// the same fail message as for a network failure.
					onFailure(-1, response);
				}
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				CyLoginMessageinfo logininfo=new CyLoginMessageinfo();
				logininfo.setResult("fail");
				logininfo.setMsg("登录失败");
				listener.onSuccess(logininfo);
			}
		});
		
		return instance;
	}

	/**
	 * 请求支付订单
	 * @param context
	 * @param payInfo
	 * @param listener
	 * @param callback
	 * @return
	 */
	public CYFusionRequest payRequest(final Context context, final CyPaymentInfo payInfo,
			final CyApiListenerInfo listener, final CyCallBack callback) {
		CySDK.get().startFusionPay(context, payInfo.getAppid(), payInfo.getAppKey(),
				  CyUtils.getAgent(context),"", payInfo.getBillno(), payInfo.getAmount(),
				  payInfo.getExtrainfo(), payInfo.getServerid(), payInfo.getIstest(),
				  payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(),new CyCallBackString() {
			
			@Override
			public void onResponse(String response) {
				if (!response.equals("")) {
					JSONObject js;
					try {
						js = new JSONObject(response);
						if (js.getBoolean("result")) {
							payJson(context,js,payInfo,callback,listener);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				// Empty replies, a false result, parse errors and a missing orderid or purl in
				// payJson all end here and are reported as "close".
				onFailure(-1, response);
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				listener.onSuccess("close");
			}
		});
		return instance;
	}
	
	
	/*解析初始化*/
	private void initJson(JSONObject js,CyCallBack callback, CyInitListener listener) throws JSONException {
		// data holds a JSON object encoded as a string; if it is missing, optString gives an empty
		// string and the constructor throws, which InitRequest reports as fail.
		JSONObject jsobj=new JSONObject(js.optString("data"));
		CyAppConfig.Token=jsobj.optString("token");
		CyAppConfig.Sessid=jsobj.optString("sessid");
		CyAppConfig.FPWD=jsobj.optString("fpwd");
		
		// An iscut of "0" continues with the callback; any other value skips it and is copied into
		// CYFusion.is only after listener.Success has returned.
		if(jsobj.optString("iscut").equals("0")){
			callback.callback("success");
		}else{
			listener.Success("success");
			CYFusion.is=jsobj.optString("iscut");
		}
	}
	
	/*解析登录数据*/
	
	private void loginJson(JSONObject js,CyApiListenerInfo listener,Context context) throws JSONException {
		CySeference mSeference=new CySeference(context);
		JSONObject jsobj=new JSONObject(js.getString("data"));
		// Stores the session in static CyAppConfig fields, then saves account name, password, uid
		// and the game URL through CySeference.
		CyAppConfig.gametoken=jsobj.optString("gametoken");
		CyAppConfig.uid=jsobj.optString("uid");
		CyAppConfig.userName=jsobj.optString("uname");
		CyAppConfig.USERURL=jsobj.optString("userurl");
		CyAppConfig.ORDERURL=jsobj.optString("orderurl");
		CyAppConfig.TUIJIANURL=jsobj.optString("tuijian");
		CyAppConfig.gametoken=jsobj.optString("gametoken");
		CyAppConfig.SERVICEURL=jsobj.optString("service");
		CYFusion.payCallback=jsobj.optString("ext");
		
		mSeference.saveAccount(jsobj.optString("uname"),
				jsobj.optString("pwd"), jsobj.optString("uid"));
		mSeference.savePreferenceData("gameuser", "gameurl", jsobj.optString("gameurl"));
		
		CyLoginMessageinfo logininfo=new CyLoginMessageinfo();
		logininfo.setResult("success");
		logininfo.setMsg("登录成功");
		logininfo.setGametoken(jsobj.optString("gametoken"));
		logininfo.setSessid(jsobj.optString("sessid"));
		logininfo.setUid(jsobj.optString("uid"));
		logininfo.setTime(jsobj.optString("time"));
		
		// The listener hears of success before any notice page is opened.
		listener.onSuccess(logininfo);
		try
		{
			// getInt throws when is_notice is missing, and the empty catch then skips the notice
			// after success was already reported; a notice opens only for a value of 1 and a valid
			// URL that is neither empty nor "false".
			if (jsobj.getInt("is_notice") == 1) {
                if (!jsobj.optString("valid").equals("") && 
					!jsobj.optString("valid").equals("false")) {
				
				Intent intent = new Intent();
	            // NEW_TASK lets the start succeed when the context is not an Activity.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            intent.putExtra("url", jsobj.optString("valid"));
	            intent.setClass(context, CyUserinfoActivity.class);
	            context.startActivity(intent);
                }
			}
		}
		catch (Exception e)
		{
		}
		
	}
	
	/*解析支付*/
	private void payJson(final Context mContext, JSONObject js,final CyPaymentInfo payInfo,final CyCallBack callback,
			final CyApiListenerInfo listener) throws JSONException {
		JSONObject jsobj=new JSONObject(js.getString("data"));
		// payself selects the route: 1 opens the server's payment page, 2 lets the player choose,
		// and any other value passes the order id to the callback.
		if(jsobj.getInt("payself")==1){
			//自己打开支付页面
			openPaymentPage(mContext, jsobj);
		}else if(jsobj.getInt("payself")==2){
			//双通道
			final PYDialog pyd=new PYDialog(mContext, CyAppConfig.resourceId(mContext, "PYDialog", "style"));
			pyd.setYesOnclickListener("微信或支付宝", new PYDialog.onYesOnclickListener() {
				@Override
				public void onYesOnclick() {
					// Choice 0 places a new order and opens the payment page; choice 1 below
					// places a new order whose id goes to the callback.
					payFromDialog(mContext,payInfo,listener,callback,pyd,0);
				}
		});
			
			pyd.setNoOnclickListener("华为支付", new PYDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				payFromDialog(mContext,payInfo,listener,callback,pyd,1);
			}
		});
			pyd.show();
			
		}else{
			//官方支付
			deliverOrderId(callback, jsobj);
		}
		

	}
	
	/**
	 * Same as the first payRequest, but fusion is also sent to startFusionPay and decides the
	 * route in payJson instead of payself.
	 */
	public CYFusionRequest payRequest(final Context context, final CyPaymentInfo payInfo,
			final CyApiListenerInfo listener, final CyCallBack callback,final int fusion) {
		CySDK.get().startFusionPay(context, payInfo.getAppid(), payInfo.getAppKey(),
				  CyUtils.getAgent(context),"", payInfo.getBillno(), payInfo.getAmount(),
				  payInfo.getExtrainfo(), payInfo.getServerid(), payInfo.getIstest(),
				  payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(),new CyCallBackString() {
			
			@Override
			public void onResponse(String response) {
				if (!response.equals("")) {
					JSONObject js;
					try {
						js = new JSONObject(response);
						if (js.getBoolean("result")) {
							payJson(context,js,payInfo,callback,listener,fusion);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				onFailure(-1, response);
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				listener.onSuccess("close");
			}
		},fusion);
		return instance;
	}
	
	/*解析支付*/
	private void payJson(final Context mContext, JSONObject js,final CyPaymentInfo payInfo,final CyCallBack callback,
			final CyApiListenerInfo listener,int fusion) throws JSONException {
		JSONObject jsobj=new JSONObject(js.getString("data"));		
		// A fusion value other than 0 or 1 places the order but starts neither route.
		if(fusion==1){
			//官方支付
			deliverOrderId(callback, jsobj);
		
		}else if(fusion==0){
			//自己打开支付页面
			openPaymentPage(mContext, jsobj);
		}

	}
	
	private void payFromDialog(Context context,CyPaymentInfo payInfo,CyApiListenerInfo listener,final CyCallBack callback, PYDialog pyd,int fusion){
		
		// Each dialog choice sends a fresh order request; the dialog is dismissed after that
		// request has been started.
		payRequest(context, payInfo,listener,callback,fusion);
		Log.e("kk--py", "py");
		pyd.dismiss();
	}
	
	private void openPaymentPage(Context mContext, JSONObject jsobj) throws JSONException{
		Log.e("kk--py", "1");
		// The context must be an Activity because of the cast below, and the reply must contain
		// purl.
		Intent intent = new Intent(mContext,CyPymentActivity.class);
		intent.putExtra("url", jsobj.getString("purl"));
		((Activity)mContext).startActivity(intent);}
	
	private void deliverOrderId(CyCallBack callback,JSONObject jsobj) throws JSONException{
		Log.e("kk--py", "2");
		// A missing orderid throws JSONException, which the calling onResponse treats as a failed
		// order.
		callback.callback(jsobj.getString("orderid"));
	}
}
