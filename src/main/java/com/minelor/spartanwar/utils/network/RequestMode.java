/*
 * Maps the integer mode codes 0x00, 0x01 and 0x02 to named request modes and back: value() gives a
 * constant's code and valueOf(int) gives the constant for a code.
 */
package com.minelor.spartanwar.utils.network;

public enum RequestMode {
    EXT_HTTP_MODE_NORMAL(0x00),
    EXT_HTTP_MODE_DOWNLOAD(0x01),
    EXT_HTTP_MODE_NOT_ENCRYPT(0x02),
    ;
	
    private int value = 0x00;
    
    private RequestMode(int value) {
        this.value = value;
    }
    
    /**
     * Any code outside 0x00 to 0x02, such as 5 or -1, falls back to EXT_HTTP_MODE_NORMAL instead
     * of failing.
     */
    public static RequestMode valueOf(int value) {
    	RequestMode operation = EXT_HTTP_MODE_NORMAL;
    	
    	switch (value) {
        case 0x00 :
        	operation = EXT_HTTP_MODE_NORMAL;
            break;
        case 0x01 :
        	operation = EXT_HTTP_MODE_DOWNLOAD;
            break;
        case 0x02 :
        	operation = EXT_HTTP_MODE_NOT_ENCRYPT;
            break;        
        default :
        	operation = EXT_HTTP_MODE_NORMAL;
            break;
        }
    	
    	return operation;
    }

    public int value() {
        return this.value;
    }
}
