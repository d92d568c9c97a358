/*
 * Robolectric tests of the channel behaviour installed by FusionInit. Each test starts from Game's
 * fresh server and reset static state. They cover init with and without the cut flag, channel and
 * account login, signed channel payment, the pay page and choice dialog, player data, the floating
 * window and exit. Failures are provoked with a wrong appkey, a non-numeric amount or an
 * unreachable base URL. In each case the listener is expected to get "fail" or "close" rather than
 * an exception.
 */
package com.cy.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.cy.activity.CyPymentActivity;
import com.cy.activity.CyUserinfoActivity;
import com.cy.common.CYApi;
import com.cy.config.CyAppConfig;
import com.cy.example.Game;
import com.cy.model.CyLoginMessageinfo;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class CYFusionTest extends Game {
	@Test
	public void fusionInitInstallsTheChannelWithTrimmedKeys() {
		assertNotNull(CYApi.foreign);
		assertEquals("900086", CYFusion.cpId);
		assertEquals("10086", CYFusion.appId);
	}

	@Test
	public void initWithChannelOnStartsHmsAndSucceeds() throws Exception {
		init("0");
		// iscut "0" keeps the channel, so HMSAgent is initialised with the game activity and
		// connects exactly once.
		assertEquals(game, HMSAgent.inited);
		assertEquals(1, HMSAgent.connects);
		assertEquals("0", CYFusion.is);
	}

	@Test
	public void initCutRefusedAndUnreachable() throws Exception {
		// iscut "1" sets CYFusion.is to "1", and no channel connection is made.
		init("1");
		assertEquals("1", CYFusion.is);
		assertEquals(0, HMSAgent.connects);

		// The server refuses any key other than APPKEY, and init reports fail with "fail".
		CYApi.foreign.initInterface(game, APPID, "other", initListener);
		assertEquals("fail fail", next());

		// Nothing answers at this base URL; the I/O failure is expected to reach the listener as
		// the same fail.
		CyAppConfig.BASEURL = "http://127.0.0.1:1/";
		CYApi.foreign.initInterface(game, APPID, APPKEY, initListener);
		assertEquals("fail fail", next());
	}

	@Test
	public void huaweiLoginGivesTheServersAccount() throws Exception {
		init("0");
		CyLoginMessageinfo info = hmsLogin();
		assertEquals("success", info.getResult());
		// 10001 is the first uid the server hands out.
		assertEquals("10001", info.getUid());
		// Login copies uid and gametoken into CyAppConfig and stores the player's displayName as
		// uname in cy_account.
		assertEquals(info.getUid(), CyAppConfig.uid);
		assertEquals(info.getGametoken(), CyAppConfig.gametoken);
		assertEquals("玩家", game.getSharedPreferences("cy_account", Context.MODE_PRIVATE).getString("uname", ""));
	}

	@Test
	public void loginRefusedAndNotice() throws Exception {
		init("0");
		// setUp left HMSAgent.Game.player null, so this login is expected to end with result fail.
		CYApi.foreign.login(game, APPID, APPKEY, got::add);
		assertEquals("fail", ((CyLoginMessageinfo) next()).getResult());

		server.notice = server.url() + "notice";
		hmsLogin();
		Activity page = Robolectric.buildActivity(CyUserinfoActivity.class, nextStarted(CyUserinfoActivity.class))
				.setup().get();
		// CyUserinfoActivity sets its WebView as the content view, so the WebView is child 0 of
		// android.R.id.content.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.notice, shadowOf(web).getLastLoadedUrl());

		// Login passes APPKEY as an argument yet is expected to fail, so the key login sends is
		// CyAppConfig.appKey, not the argument.
		CyAppConfig.appKey = "other";
		assertEquals("fail", hmsLogin().getResult());
	}

	@Test
	public void accountLoginWhenTheChannelIsCut() throws Exception {
		init("1");
		Activity screen = accountLogin();
		CyLoginMessageinfo info = (CyLoginMessageinfo) next();
		assertEquals("success", info.getResult());
		assertEquals("10001", info.getUid());
		// A success result must also finish the account screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void huaweiPaySendsASignedRequest() throws Exception {
		init("0");
		pay("6");
		// Channel payment reports "close" to the game; the request itself is checked on
		// HMSAgent.Pay.last.
		assertEquals("close", next());
		PayReq req = HMSAgent.Pay.last;
		// The amount "6" is formatted with two decimals, and the server's first order id, CY1,
		// becomes requestId.
		assertEquals("6.00", req.amount);
		assertEquals("CY1", req.requestId);
		assertEquals("900086", req.merchantId);
		assertEquals("10086", req.applicationID);
		assertTrue(signVerifies(req));
	}

	@Test
	public void payPageDialogAndFailures() throws Exception {
		init("0");
		server.payself = 1;
		pay("6");
		// payself 1 opens the pay page at the order's purl instead of paying through the channel.
		assertTrue(nextStarted(CyPymentActivity.class).getStringExtra("url").endsWith("purl?orderid=CY1"));

		server.payself = 2;
		int shown = ShadowDialog.getShownDialogs().size();
		pay("6");
		Dialog dialog = nextDialog(shown);
		assertEquals("微信或支付宝", ((Button) dialog.findViewById(android.R.id.button1)).getText());
		assertEquals("华为支付", ((Button) dialog.findViewById(android.R.id.button2)).getText());
		// Choosing the first button closes the dialog and sends a new pay request with fusion 0.
		// CY1 went to the earlier pay and CY2 to the one that showed this dialog, so the page
		// opens for CY3.
		dialog.findViewById(android.R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(nextStarted(CyPymentActivity.class).getStringExtra("url").endsWith("purl?orderid=CY3"));
		assertEquals("0", server.last.get("fusion"));

		pay("6");
		// The second button takes the channel route. CY4 showed this dialog, so requestId CY5
		// shows that the click made a fresh pay request.
		nextDialog(shown + 1).findViewById(android.R.id.button2).performClick();
		assertEquals("close", next());
		assertEquals("CY5", HMSAgent.Pay.last.requestId);

		// Clearing last makes any unexpected channel payment show up below.
		HMSAgent.Pay.last = null;
		pay("six");
		// The server refuses a non-numeric amount. This wait only proves the request arrived; the
		// sleep and the idle give the answer time to reach the main Looper before the test asserts
		// that nothing else started.
		await(() -> "six".equals(server.last.get("amount")));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(HMSAgent.Pay.last);
		assertNull(shadowOf(game).getNextStartedActivity());
		// Even a refused order is reported to the game as "close".
		assertEquals("close", next());

		CyAppConfig.BASEURL = "http://127.0.0.1:1/";
		pay("6");
		// An unreachable server also ends in "close".
		assertEquals("close", next());
	}

	@Test
	public void setExtDataSavesPlayerInfo() {
		CYApi.foreign.setExtData(game, "", "r1", "剑客", "30", "z1", "一区", "", "", "", "", "");
		GamePlayerInfo info = HMSAgent.Game.playerInfo;
		// The zone name, role level and role name arguments become area, rank and role.
		assertEquals("一区 30 剑客", info.area + " " + info.rank + " " + info.role);
	}

	@Test
	public void floatWindowFollowsResumeAndPause() {
		CYApi.foreign.onResume(game);
		assertTrue(HMSAgent.Game.floatShown);
		CYApi.foreign.onPause(game);
		assertFalse(HMSAgent.Game.floatShown);
	}

	@Test
	public void exitAsksThenTellsTheGame() {
		CYApi.foreign.exit(game, got::add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel must close the dialog and tell the game nothing; idling the main Looper runs any
		// work the click posted before the checks.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(got.isEmpty());
		CYApi.foreign.exit(game, got::add);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("exit", got.poll());
	}
}
