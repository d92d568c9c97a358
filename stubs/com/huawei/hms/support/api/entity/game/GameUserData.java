// Stand-in for Huawei Mobile Services, which can't be had here.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	public String displayName;
	public String gameAuthSign;
	public int isAuth;
	public String playerId;
	public int playerLevel;
	public String ts;

	public String getDisplayName() {
		return displayName;
	}

	public String getGameAuthSign() {
		return gameAuthSign;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public String getPlayerId() {
		return playerId;
	}

	public int getPlayerLevel() {
		return playerLevel;
	}

	public String getTs() {
		return ts;
	}
}
