package com.minelor.spartanwar.consts;

public class GameConfig {
	// This build is the 9Game one.
	private static final PlatformChannel PLATFORM_CHANNEL = PlatformChannel.NineGame;

	/**
	 * Fixed at compile time; nothing changes it while the game runs.
	 */
	public static PlatformChannel getPlatformChannel() {
		return PLATFORM_CHANNEL;
	}
}
