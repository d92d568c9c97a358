/*
 * Writes strings to private SharedPreferences files. apply() updates memory at once and writes to
 * disk in the background.
 */
package com.cy.utils;

import android.content.Context;

public class CySeference {
	private final Context context;

	public CySeference(Context context) {
		this.context = context;
	}

	public void saveAccount(String uname, String pwd, String uid) {
		// Stores uname, pwd and uid together in "cy_account", replacing earlier values. The tests
		// read uname from this file after a channel login.
		context.getSharedPreferences("cy_account", Context.MODE_PRIVATE).edit()
				.putString("uname", uname).putString("pwd", pwd).putString("uid", uid).apply();
	}

	public void savePreferenceData(String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
