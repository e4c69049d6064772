package com.minelor.spartanwar.consts;

/**
 * The channel an order was paid through, stored in order_info.payment_channel as its value.
 */
public enum PaymentChannel {
	/**
	 * These numbers are what the stored rows hold, so existing constants must keep their numbers.
	 */
	Unknown(0),
	GooglePlay(1),
	NineGame(2);

	private int value = 0;

	private PaymentChannel(int value) {
		this.value = value;
	}

	/**
	 * Turns the value into a PaymentChannel, or Unknown if the value is unknown.
	 */
	public static PaymentChannel valueOf(int value) {
		// This overloads the enum's own valueOf(String); 0 and every unlisted number give Unknown.
		switch (value) {
		case 1:
			return GooglePlay;
		case 2:
			return NineGame;
		default:
			return Unknown;
		}
	}

	public int value() {
		return this.value;
	}
}
