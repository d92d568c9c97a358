/*
 * Adapts the generic CYApi entry points to the HMSAgent game, pay and connection services:
 * FusionInit stores merchant settings in static fields and installs an anonymous CyForeign as
 * CYApi.foreign. Initialization, login and payment each go through CYFusionRequest first, and they
 * reach HMSAgent only from its callbacks. The static flag is, set during initialization, decides
 * at login time whether CyLoginActivity or HMSAgent login is used. FusionInit must run before any
 * payment, because the pay callback reads cpId, appId, company and pay_private_key from the
 * statics it fills.
 */
package com.cy.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cy.activity.CyLoginActivity;
import com.cy.common.CYApi;
import com.cy.common.CyApiListenerInfo;
import com.cy.common.CyExitListener;
import com.cy.common.CyForeign;
import com.cy.common.CyInitListener;
import com.cy.common.CyUserApiListenerInfo;
import com.cy.model.CyLoginMessageinfo;
import com.cy.model.CyPaymentInfo;
import com.cysdk.util.CyHashmapToJson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class CYFusion {
	/**
	 * Login route switch: it stays "0" until CYFusionRequest.initJson copies a non-"0" iscut value
	 * into it, and login opens CyLoginActivity only when it equals "1".
	 */
	public static String is="0";

	public static String cpId="";//cp ID
	public static String appId="";//app ID
	public static String pay_private_key="";//pay_private_key
	public static String company="";//company
	
	private static  JSONObject js = new JSONObject();
	/**
	 * Filled from the ext field of a successful login reply by CYFusionRequest.loginJson.
	 */
	public static  String payCallback="";
	public static  void FusionInit(HashMap<String, String> map)
	{
		// All four keys must be present: map.get returns null for a missing key, and trim then
		// throws NullPointerException before foreign is installed.
		cpId=map.get("cpid").trim();
		appId=map.get("appid").trim();
		pay_private_key=map.get("pay_private_key").trim();
		company=map.get("company").trim();
		
		

		CYApi.foreign=new CyForeign() {
			
			@Override
			public void setUserListener(CyUserApiListenerInfo listener) {
				
			}
			
			@Override
			public void payment(Activity activity, CyPaymentInfo payInfo,
					final CyApiListenerInfo listener) {
				
		// The order is registered with the server first; this callback receives an order id only
		// when the server picks the official route, and that id then drives the HMSAgent pay
		// request.
		CYFusionRequest.Request().payRequest(activity, payInfo, listener, new CyCallBack() {
			
			@Override
			public void callback(String orderid) {
				//商品名称
				String subject = payInfo.getSubject();
				// 构造支付请求参数对象
				PayReq payReq = new PayReq();
				// 商品的展示名称
				payReq.productName = subject;
				// 商品的描述信息
				payReq.productDesc =subject;
				// 商户id
				payReq.merchantId = CYFusion.cpId;
				// 应用的id
				payReq.applicationID = CYFusion.appId;
				// 金额
				payReq.amount = payInfo.getAmount()+".00";
				// 请求Id
				payReq.requestId = orderid;
				// 国家码
				payReq.country = "CN";
				// 货币
				payReq.currency = "CNY";
				// 渠道号
				payReq.sdkChannel = 3;
				payReq.urlVer = "2";
				// 商户名
				payReq.merchantName = CYFusion.company;
				// 服务类目
				payReq.serviceCatalog = "X6";
				// 透传参数
				payReq.extReserved = orderid;
				
				// 计算签名
				payReq.sign = PaySignUtil.calculateSignString(payReq,CYFusion.pay_private_key);
				// 调用支付服务

				HMSAgent.Pay.pay(payReq, new PayHandler() {
					
					@Override
					public void onResult(int rst, PayResultInfo result) {
						
						 // All three branches report "close" to the listener; they differ only in
						 // the log suffix.
						 if (rst == 0 && result != null) {
			            	
			            	listener.onSuccess("close");
			            	Log.e("kk_huawei", rst+"--1");
			            } 
						else if( rst == -1005 || rst == 30002 || rst == 30005){
			            	listener.onSuccess("close");
			            	Log.e("kk_huawei", rst+"--2");
			            } 
			            else {
			            	listener.onSuccess("close");
			            	Log.e("kk_huawei", rst+"--3");
			            }
					}
				});
			}
					});
			}
			
			//退出
			@Override
			public void exit(Activity activity,CyExitListener exitlistener) {
				CYApi.mexit(activity,exitlistener);
			}
			
			
			@Override
			public void switchAccount() {
				
			}
			
			@Override
			public void setExtData(Context context, String scene_Id, String roleId,
					String roleName, String roleLevel, String zoneId, String zoneName, String balance, String Vip,
					String partyName, String roleCTime, String roleLevelMTime) {
				
				// Only zone name, role level and role name are forwarded; the other role fields
				// are not used and the save result is ignored.
				GamePlayerInfo gpi = new GamePlayerInfo();
		        gpi.area = zoneName;
		        gpi.rank = roleLevel;
		        gpi.role = roleName;
		        HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {
					
					@Override
					public void onResult(int retCode) {
						
					}
				});
			}
			
			@Override
			public void onstop(Activity activity) {
				
			}
			
			@Override
			public void onResume(Activity activity) {
				HMSAgent.Game.showFloatWindow(activity);
			}
			
			@Override
			public void onRestart(Activity activity) {
				
			}
			
			@Override
			public void onPause(Activity activity) {
				
				HMSAgent.Game.hideFloatWindow(activity);
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				
			}
			
			@Override
			public void onDestroy(Activity activity) {
				
			}
			
			@Override
			public void onCreate(Activity activity) {
				
			}
			
			@Override
			public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
				
			}
			
			@Override
			public void login(Activity context, int appid, String appkey, final CyApiListenerInfo listener) {

	       
				// The flag is set from the server reply during initInterface, so initialization
				// has to finish before login for the own login page to be chosen.
				if(CYFusion.is.equals("1")){

					// The static listener is set before the activity starts so the login page can
					// report back to this caller.
					CyLoginActivity.listener = listener;
					Intent intent = new Intent(context, CyLoginActivity.class);
					context.startActivity(intent);
					
				}
				else
				{
	       HMSAgent.Game.login(new LoginHandler() {
				
				@Override
				public void onResult(int retCode, GameUserData userdata) {
					
					// Only an authenticated player is packed into a JSON string and sent on to the
					// server through loginsucces; a nonzero code or missing user data reports
					// failure.
					if (retCode == 0 && userdata != null) {
						if(userdata.getIsAuth()==1){
						    HashMap<String, Object> player = new HashMap<String, Object>();
						    player.put("displayname", userdata.getDisplayName());
						    player.put("playerSSign", userdata.getGameAuthSign());
						    player.put("isAuth", userdata.getIsAuth());
						    player.put("playerId", userdata.getPlayerId());
						    player.put("playerLevel", userdata.getPlayerLevel());
						    player.put("ts", userdata.getTs());
						    String verinfo = new CyHashmapToJson().toJson(player);
						    // 登录成功，返回用户信息
						    loginsucces(context,listener,verinfo);
						}
					} else {
						//登录失败
						loginfail(listener);
					}
				}
				
				@Override
				public void onChange() {
	              loginfail(listener);
				}
			},1);
				}
			}
			
			@Override
			public void initInterface(final Context context, int appid, String appkey, final CyInitListener listener) {
				// The server reply decides the path: this callback runs only when iscut is "0";
				// otherwise the listener is told success directly and no HMSAgent setup happens.
				CYFusionRequest.Request().InitRequest(context,listener, appid, appkey,new  CyCallBack() {
					
					@Override
					public void callback(String msg) {
						// 初始化HMS
						HMSAgent.init((Activity) context);
						connect((Activity) context);
						
						HMSAgent.checkUpdate((Activity) context, new CheckUpdateHandler() {

						    @Override
						    public void onResult(int rst) {
						        Log.e("kk-hw",rst+"");
						    }
						});
						// Success is reported right after connect and checkUpdate are started,
						// without waiting for their results.
						listener.Success("success");
					}
				});
			}
				
				

		};
		
		
}

	//登录成功
	static void loginsucces(Activity context,CyApiListenerInfo listener,String verinfo){
		// The listener gets its result later from LoginRequest, once the server has answered.
		CYFusionRequest.Request().LoginRequest(context, listener,verinfo );
		Log.e("kk-tostring","login request sent");
	}
	
	//登录失败
	static void loginfail(CyApiListenerInfo listener){
		// Failure is delivered through onSuccess with result "fail" and empty token, session, time
		// and uid, so callers must read the result field.
		CyLoginMessageinfo logininfo=new CyLoginMessageinfo();
		logininfo.setResult("fail");
		logininfo.setGametoken("");
		logininfo.setSessid("");
		logininfo.setTime("");
		logininfo.setUid("");
		logininfo.setMsg("登录失败");
		listener.onSuccess(logininfo);
	}

     static void connect(final Activity activity){
	
		// Connects through HMSAgent and, when the result is 13, calls itself again with the same
		// activity.
		HMSAgent.connect(activity, new  ConnectHandler() {
    		
    		@Override
    		public void onConnect(int rst) {
    			Log.e("kk_华为","hms"+rst);
    			// 连接结果为13时重新连接
    			if(rst==13){
    				connect(activity);
    			}
    		}
    	});
    	
}
	
}
