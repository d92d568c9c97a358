// Stand-in for Huawei Mobile Services, which can't be had here.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
	public String area;
	public String rank;
	public String role;
}
