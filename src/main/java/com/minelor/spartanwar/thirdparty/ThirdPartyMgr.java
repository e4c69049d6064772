package com.minelor.spartanwar.thirdparty;

public class ThirdPartyMgr {
	/**
	 * Whether the activity may start the game itself. In this build the 9Game SDK's init starts
	 * it (NineGameUtils sends MSG_9GAMELOAD_LOADFINISH), so the activity never does.
	 */
	public static boolean CanNowStartGame() {
		// Returns false on every call; it does not depend on any SDK state.
		return false;
	}
}
