// Stand-in for Huawei Mobile Services, which can't be had here.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	public void onResult(int retCode, GameUserData userData);

	public void onChange();
}
