/*
 * Holds the installed channel implementation in a static field and offers a dialog that confirms
 * before exiting.
 */
package com.cy.common;

import android.app.Activity;
import android.app.AlertDialog;

public class CYApi {
	public static CyForeign foreign;

	//退出：玩家确认后通知游戏
	public static void mexit(Activity activity, final CyExitListener listener) {
		// Only the positive button calls ExitSuccess with "exit"; cancelling just closes the
		// dialog and tells nobody.
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", (dialog, which) -> listener.ExitSuccess("exit"))
				.setNegativeButton("取消", null).show();
	}
}
