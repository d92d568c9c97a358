/*
 * Runs the whole SDK flow once as a JUnit test and prints each step rather than asserting most of
 * them. The steps are: init, channel login with a notice page, account login after a cut, the
 * three payment routes, player data, the floating window, exit, and the last POST the local server
 * saw. The order matters. init("1") switches later logins to the account screen, and the server
 * fields notice and payself change what each later answer asks for.
 */
package com.cy.example;

import android.app.AlertDialog;
import android.widget.Button;

import com.cy.activity.CyPymentActivity;
import com.cy.activity.CyUserinfoActivity;
import com.cy.common.CYApi;
import com.cy.config.CyAppConfig;
import com.cy.fusion.CYFusion;
import com.cy.model.CyLoginMessageinfo;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

// The example: the game's part under Robolectric, its host here. Run: mvn -q test -Dtest=Example
public class Example extends Game {
	private static void say(String job, Object what) {
		// Login answers are reduced to result, uid and gametoken so the printed line stays
		// readable.
		if (what instanceof CyLoginMessageinfo) {
			CyLoginMessageinfo info = (CyLoginMessageinfo) what;
			what = info.getResult() + " uid=" + info.getUid() + " gametoken=" + info.getGametoken();
		}
		System.out.println(job + ": " + what);
	}

	@Test
	public void play() throws Exception {
		say("1 FusionInit, CYApi.foreign", CYApi.foreign.getClass().getName());
		CYApi.foreign.initInterface(game, APPID, APPKEY, initListener);
		// next() waits through at most 1000 rounds of 5 ms for the init listener to report.
		say("2 init", next() + ", HMS connects " + HMSAgent.connects);

		// A non-empty notice makes the next login open CyUserinfoActivity with that URL. It is
		// cleared afterwards so later logins open nothing.
		server.notice = server.url() + "notice";
		say("3 Huawei login", hmsLogin());
		say("3 CyAppConfig.uid", CyAppConfig.uid + ", saved " + game.getSharedPreferences("cy_account", 0).getAll());
		say("3 notice", nextStarted(CyUserinfoActivity.class).getStringExtra("url"));
		server.notice = "";

		// With iscut "1", CYFusion.is becomes "1", so the next login opens CyLoginActivity instead
		// of the channel.
		init("1");
		accountLogin();
		say("4 account login (CYFusion.is " + CYFusion.is + ")", next());

		pay("6");
		Object answer = next();
		// HMSAgent.Pay.last holds the request the channel payment built; signVerifies checks its
		// signature against the public half of Game's key pair.
		PayReq req = HMSAgent.Pay.last;
		say("5 Huawei pay", answer + ", PayReq amount " + req.amount + " requestId " + req.requestId + " merchant "
				+ req.merchantId + " sign verifies " + signVerifies(req));
		// payself 1 makes the pay answer open CyPymentActivity; payself 2 shows the two-button
		// dialog instead.
		server.payself = 1;
		pay("6");
		say("5 payself 1, pay page", nextStarted(CyPymentActivity.class).getStringExtra("url"));
		server.payself = 2;
		pay("6");
		// The argument is the number of dialogs already shown, 0 here and then 1, so each call
		// waits for a newer dialog.
		Button yes = (Button) nextDialog(0).findViewById(android.R.id.button1);
		yes.performClick();
		say("5 payself 2, " + yes.getText(), nextStarted(CyPymentActivity.class).getStringExtra("url"));
		pay("6");
		Button no = (Button) nextDialog(1).findViewById(android.R.id.button2);
		no.performClick();
		say("5 payself 2, " + no.getText(), next() + ", HMS got order " + HMSAgent.Pay.last.requestId);

		CYApi.foreign.setExtData(game, "", "r1", "剑客", "30", "z1", "一区", "", "", "", "", "");
		say("6 setExtData, HMS player info", HMSAgent.Game.playerInfo.area + " " + HMSAgent.Game.playerInfo.rank
				+ " " + HMSAgent.Game.playerInfo.role);
		CYApi.foreign.onResume(game);
		say("7 onResume, float window shows", HMSAgent.Game.floatShown);
		CYApi.foreign.onPause(game);
		say("7 onPause, float window shows", HMSAgent.Game.floatShown);

		// got::add acts as the exit listener, so the confirmed "exit" lands in the same queue that
		// next reads.
		CYApi.foreign.exit(game, got::add);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		say("8 exit, confirmed", next());
		say("9 HTTP, last POST to the server", server.last);
	}
}
