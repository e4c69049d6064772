package com.minelor.spartanwar.consts;

/**
 * The store platform a build is made for.
 */
public enum PlatformChannel {
	/**
	 * These carry no number of their own, unlike PaymentChannel's values.
	 */
	GooglePlay,
	NineGame;
}
