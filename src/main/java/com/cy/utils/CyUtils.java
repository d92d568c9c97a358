/*
 * Reads the game's channel code from the manifest meta-data key CY_AGENT.
 */
package com.cy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CyUtils {
	//游戏清单meta-data中的渠道号
	public static String getAgent(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Missing meta-data, a missing key or an unknown package all yield "". A numeric value
			// comes back as its decimal text.
			Object agent = meta == null ? null : meta.get("CY_AGENT");
			return agent == null ? "" : agent.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
