/*
 * Shared JUnit base run under Robolectric. Before each test it starts a local CyServer, points
 * CyAppConfig.BASEURL at it, resets the static HMSAgent and CYFusion fields, calls
 * CYFusion.FusionInit with channel keys, and builds a blank host activity. Listener results go
 * into one queue, got. The helpers wait on that queue, on started activities or on shown dialogs,
 * pumping the main Looper as they wait, because CySDK delivers answers there.
 */
package com.cy.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cy.activity.CyLoginActivity;
import com.cy.common.CYApi;
import com.cy.common.CyInitListener;
import com.cy.config.CyAppConfig;
import com.cy.fusion.CYFusion;
import com.cy.model.CyLoginMessageinfo;
import com.cy.model.CyPaymentInfo;
import com.cy.server.CyServer;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The game's part, shared by the example and the tests: the server stand-in on 127.0.0.1, FusionInit, an activity.
@RunWith(RobolectricTestRunner.class)
public abstract class Game {
	/**
	 * APPID and APPKEY must match the values the server is built with, because it refuses any
	 * other appid and appkey pair.
	 */
	protected static final int APPID = 1001;
	protected static final String APPKEY = "key1001";
	/**
	 * Static so that every test reuses one RSA pair. The private half goes into FusionInit, and
	 * the public half checks pay signatures.
	 */
	protected static KeyPair keys;

	protected final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
	protected final CyInitListener initListener = new CyInitListener() {
		public void Success(String msg) {
			got.add("Success " + msg);
		}

		public void fail(String msg) {
			got.add("fail " + msg);
		}
	};
	protected CyServer server;
	protected Activity game;

	@Before
	public void setUp() throws Exception {
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		server = new CyServer(APPID, APPKEY);
		CyAppConfig.BASEURL = server.url();
		// These HMSAgent and CYFusion fields are static and outlive a test, so they are reset
		// before FusionInit runs again.
		HMSAgent.connects = 0;
		HMSAgent.Game.player = null;
		HMSAgent.Pay.last = null;
		CYFusion.is = "0";
		HashMap<String, String> map = new HashMap<String, String>();
		// The padding spaces are checked by fusionInitInstallsTheChannelWithTrimmedKeys, which
		// expects "900086" and "10086".
		map.put("cpid", " 900086 ");
		map.put("appid", " 10086 ");
		// The private key is passed as Base64 of its encoded form, which is PKCS#8 for Java RSA
		// keys.
		map.put("pay_private_key", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		map.put("company", "CY");
		CYFusion.FusionInit(map);
		// A plain Activity, created, started and resumed by setup(), serves as the game's screen.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stopping frees the server's port; the next test builds a fresh server with its own
		// counters.
		server.stop();
	}

	protected void await(BooleanSupplier done) throws InterruptedException {
		// Gives up silently after 1000 rounds, about 5 s of sleep, and leaves the caller's next
		// check to fail. Idling the main Looper each round runs the callbacks CySDK posted.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	protected Object next() throws InterruptedException {
		await(() -> !got.isEmpty());
		// poll returns null if nothing arrived within await's limit.
		return got.poll();
	}

	protected void init(String iscut) throws InterruptedException {
		// iscut is set on the server before init, so the init answer carries it.
		server.iscut = iscut;
		CYApi.foreign.initInterface(game, APPID, APPKEY, initListener);
		assertEquals("Success success", next());
	}

	/**
	 * Sets the player that HMSAgent's login returns, then logs in with got::add as the listener.
	 */
	protected CyLoginMessageinfo hmsLogin() throws InterruptedException {
		GameUserData player = new GameUserData();
		player.playerId = "hw42";
		player.displayName = "玩家";
		player.isAuth = 1;
		HMSAgent.Game.player = player;
		CYApi.foreign.login(game, APPID, APPKEY, got::add);
		// A timeout gives null; any answer other than a CyLoginMessageinfo fails the cast.
		return (CyLoginMessageinfo) next();
	}

	protected void pay(String amount) {
		CyPaymentInfo info = new CyPaymentInfo();
		info.setAppid(APPID);
		info.setAppKey(APPKEY);
		info.setAmount(amount);
		info.setSubject("60元宝");
		// Only appid, appKey, amount and subject are set; the outcome, such as "close", arrives in
		// got.
		CYApi.foreign.payment(game, info, got::add);
	}

	protected Intent nextStarted(Class<?> screen) throws InterruptedException {
		// Peeking does not consume the intent; getNextStartedActivity then removes it, so each
		// call sees the next start.
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Fails the test when the started screen is a different class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected Dialog nextDialog(int shown) throws InterruptedException {
		// shown is the number of dialogs already shown. Waiting for more than that ensures the
		// latest dialog is a new one.
		await(() -> ShadowDialog.getShownDialogs().size() > shown);
		return ShadowDialog.getLatestDialog();
	}

	// with CYFusion.is "1": the account screen that login opens, filled in and sent
	protected Activity accountLogin() throws InterruptedException {
		CYApi.foreign.login(game, APPID, APPKEY, got::add);
		// Robolectric records started intents without launching them, so the real CyLoginActivity
		// is built from the recorded intent.
		Activity screen = Robolectric.buildActivity(CyLoginActivity.class, nextStarted(CyLoginActivity.class))
				.setup().get();
		((EditText) screen.findViewById(android.R.id.text1)).setText("cyuser");
		((EditText) screen.findViewById(android.R.id.text2)).setText("secret");
		// The click sends the login; its answer arrives later in got, not through this method's
		// return value.
		screen.findViewById(android.R.id.button1).performClick();
		return screen;
	}

	protected boolean signVerifies(PayReq req) throws Exception {
		// Rebuilds the string the channel signs from the request and checks req.sign, decoded from
		// Base64, against the public key with SHA256withRSA.
		Signature verify = Signature.getInstance("SHA256withRSA");
		verify.initVerify(keys.getPublic());
		verify.update(PaySignUtil.getStringForSign(req).getBytes("UTF-8"));
		return verify.verify(Base64.getDecoder().decode(req.sign));
	}
}
