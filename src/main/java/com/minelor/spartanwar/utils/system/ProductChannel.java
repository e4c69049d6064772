/*
 * Lists the product channels, each with a fixed integer id, and converts between three forms of a
 * channel: the enum constant, its integer id, and an underscore-separated code string. Each
 * conversion has its own switch or comparison chain, and none is derived from another. Adding or
 * renumbering a constant means editing valueOf, getChannelName, getCode and
 * getProductChannelByChannelCode one by one.
 */
package com.minelor.spartanwar.utils.system;

public enum ProductChannel {
	Unknown(0),
	DeNA(1),
	GFan(2),
	Dcn(3),
	NineOne(4),
	AppChina(5),
	UC(6),
	Anzi(7),
	Mumayi(8),
	Baidu(9),
	FeiLiu(10),
	YouMeng(12),
	GooglePlay(50),
	Gamevil_GooglePlay(100),
	Gamevil_SKT(101),
	Gamevil_KT(102),
	Gamevil_LGU(103),
	Amazon(104),
	Self_Native(150);

	/**
	 * Set once by the constructor. The ids are unique but not contiguous: no constant uses 11, or
	 * anything from 13 to 49.
	 */
	private int value = 0;

	private ProductChannel(int value) {
		this.value = value;
	}

	/**
	 * Turns the value into a ProductChannel, or null if the value is unknown.
	 */
	public static ProductChannel valueOf(int value) {
		// The cases match the constructor ids one for one, so valueOf(c.value()) returns c for
		// every constant. For example, 12 gives the constant built with 12, while 11 reaches the
		// default and yields null, so callers must check for null.
		switch (value) {
		case 0:
			return Unknown;
		case 1:
			return DeNA;
		case 2:
			return GFan;
		case 3:
			return Dcn;
		case 4:
			return NineOne;	
		case 5:
			return AppChina;	
		case 6:
			return UC;	
		case 7:
			return Anzi;		
		case 8:
			return Mumayi;	
		case 9:
			return Baidu;	
		case 10:
			return FeiLiu;	
		case 12:
			return YouMeng;		
		case 50:
			return GooglePlay;
		case 100:
			return Gamevil_GooglePlay;
		case 101:
			return Gamevil_SKT;
		case 102:
			return Gamevil_KT;
		case 103:
			return Gamevil_LGU;
		case 104:
			return Amazon;
		case 150:
			return Self_Native;
		default:
			return null;
		}
	}
	
	public int value() {
		return this.value;
	}
	
	public String getChannelName() {
		// Switches on the stored id rather than on the constant. Id 0 gives an empty string, and
		// every other constant gets its own identifier. No constant reaches the default branch.
		switch(this.value) {
		
		case 0:
			return "";
		case 1:
			return "DeNA";
		case 2:
			return "GFan";
		case 3:
			return "Dcn";
		case 4:
			return "NineOne";
		case 5:
			return "AppChina";
		case 6:
			return "UC";
		case 7:
			return "Anzi";
		case 8:
			return "Mumayi";
		case 9:
			return "Baidu";
		case 10:
			return "FeiLiu";
		case 12:
			return "YouMeng";
		case 50:
			return "GooglePlay";
		case 100:
			return "Gamevil_GooglePlay";
		case 101:
			return "Gamevil_SKT";
		case 102:
			return "Gamevil_KT";
		case 103:
			return "Gamevil_LGU";
		case 104:
			return "Amazon";
		case 150:
			return "Self_Native";
		default:
			return null;
		}
	}
	
	public String getCode() {
		// Each code is made of three underscore-separated fields. A constant with no case here,
		// such as Unknown, leaves the switch and gets the empty string below.
		switch(this) {
		case DeNA:
			return "1_86_101";
		case GFan:
			return "1_86_001";
		case NineOne:
			return "1_86_002";
		case Dcn:
			return "1_86_003";
		case AppChina:
			return "1_86_004";
		case UC:
			return "1_86_005";
		case Anzi:
			return "1_86_006";
		case Mumayi:
			return "1_86_007";
		case Baidu:
			return "1_86_008";
		case GooglePlay:
			return "0_0_001";
		case Gamevil_GooglePlay:
			return "1_82_104";
		case Gamevil_SKT:
			return "1_82_101";
		case Gamevil_KT:
			return "1_82_102";
		case Gamevil_LGU:
			return "1_82_103";	
		case Amazon:
			return "0_0_002";	
		case Self_Native:
			return "1_86_100";	
		case FeiLiu:
			return "1_86_009";
		case YouMeng:
			return "1_86_012";
		}
		return "";
	}
	
	public static ProductChannel getProductChannelByChannelCode(String code) {
		// Tests the literals in order and returns the constant for the first one that matches, or
		// Unknown when none does. The code must not be null, since calling equals on it would
		// throw a NullPointerException.
		return code.equals("0_0_001") ? GooglePlay :
			code.equals("1_86_101") ? DeNA:
				code.equals("1_86_001") ? GFan:
					code.equals("1_86_002") ? NineOne:
						code.equals("1_86_003") ? Dcn:
							code.equals("1_86_004") ? AppChina:
								code.equals("1_86_005") ? UC:
									code.equals("1_86_006") ? Anzi:
										code.equals("1_86_007") ? Mumayi:
											code.equals("1_86_009") ? FeiLiu:
												code.equals("1_86_012") ? YouMeng:
													code.equals("0_0_101") ? Gamevil_GooglePlay:
														code.equals("1_82_101") ? Gamevil_SKT:
															code.equals("1_82_102") ? Gamevil_KT:
																code.equals("1_82_103") ? Gamevil_LGU:Unknown;
	}

}
