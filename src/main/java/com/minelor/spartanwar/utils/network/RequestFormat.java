/*
 * Codes for an HTTP request's body format, each paired with the int it is passed as.
 */
package com.minelor.spartanwar.utils.network;

public enum RequestFormat {
    EXT_HTTP_UNKNOWN(0x00),
    EXT_HTTP_TEXT(0x01),
    EXT_HTTP_JSON(0x02),
    EXT_HTTP_BINARY(0x03),
    ;

    private int value = 0x00;

    private RequestFormat(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String). 0, and any code outside 1 to 3 such as 7,
     * give EXT_HTTP_UNKNOWN.
     */
    public static RequestFormat valueOf(int value) {
    	RequestFormat format = EXT_HTTP_UNKNOWN;

    	switch (value) {
        case 0x01 :
        	format = EXT_HTTP_TEXT;
            break;
        case 0x02 :
        	format = EXT_HTTP_JSON;
            break;
        case 0x03 :
        	format = EXT_HTTP_BINARY;
            break;
        default :
        	format = EXT_HTTP_UNKNOWN;
            break;
        }

    	return format;
    }

    public int value() {
        return this.value;
    }
}
