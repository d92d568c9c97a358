// Stand-in for Huawei Mobile Services, which can't be had here.
// Sign-in answers Game.player, refusing when none is set; pay answers unpaid unless a test sets Pay.paid.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Answers each call at once and synchronously with fixed codes, keeping arguments in static
 * fields; the real HMSAgent reaches HMS Core and reports the outcomes it returns.
 */
public class HMSAgent {
	public static Activity inited;
	public static int connects;

	public static void init(Activity activity) {
		inited = activity;
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		connects++;
		// Always reports 0 here, whether or not init ran, where the real connect can report
		// failure codes.
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		handler.onResult(0);
	}

	public static class Game {
		public static GameUserData player;
		public static GamePlayerInfo playerInfo;
		public static boolean floatShown;

		public static void login(LoginHandler handler, int forceLogin) {
			handler.onResult(player == null ? -1 : 0, player);
		}

		public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
			playerInfo = info;
			handler.onResult(0);
		}

		public static void showFloatWindow(Activity activity) {
			floatShown = true;
		}

		public static void hideFloatWindow(Activity activity) {
			floatShown = false;
		}
	}

	public static class Pay {
		public static boolean paid;
		public static PayReq last;

		public static void pay(PayReq req, PayHandler handler) {
			last = req;
			if (paid) {
				handler.onResult(0, new PayResultInfo());
			} else {
				handler.onResult(30000, null);
			}
		}
	}
}
