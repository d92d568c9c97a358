/*
 * Builds an account-and-password screen in code, sends the typed name and password as JSON through
 * CYFusionRequest's login request, and passes every answer to the static listener. The screen
 * closes itself only when the result is success. The static listener must be set before the button
 * is pressed, because the answer callback calls it directly.
 */
package com.cy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cy.common.CyApiListenerInfo;
import com.cy.fusion.CYFusionRequest;
import com.cy.model.CyLoginMessageinfo;
import com.cysdk.util.CyHashmapToJson;

import java.util.HashMap;

/**
 * 渠道被服务器切换时的账号密码登录
 */
public class CyLoginActivity extends Activity {
	//游戏的登录回调
	public static CyApiListenerInfo listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditText account = new EditText(this);
		// The fixed platform ids let callers find the views with findViewById, as the Game helper
		// does with text1, text2 and button1.
		account.setId(android.R.id.text1);
		account.setHint("账号");
		EditText password = new EditText(this);
		password.setId(android.R.id.text2);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(this);
		login.setId(android.R.id.button1);
		login.setText("登录");
		login.setOnClickListener(v -> {
			HashMap<String, Object> verinfo = new HashMap<String, Object>();
			verinfo.put("uname", account.getText().toString());
			verinfo.put("pwd", password.getText().toString());
			// The map is turned into a JSON object string with keys uname and pwd, such as the
			// test's cyuser and secret, and passed as the last argument.
			CYFusionRequest.Request().LoginRequest(this, info -> {
				// The listener hears failed answers too. The cast assumes a CyLoginMessageinfo,
				// and on any result other than success, including null, the screen stays open for
				// another try.
				listener.onSuccess(info);
				if ("success".equals(((CyLoginMessageinfo) info).getResult())) {
					finish();
				}
			}, new CyHashmapToJson().toJson(verinfo));
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(password);
		layout.addView(login);
		setContentView(layout);
	}
}
