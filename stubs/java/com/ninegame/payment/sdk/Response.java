package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Game payment SDK's answer (com.ninegame.payment.sdk, not served here): type
 * 100 answers init, 101 a payment, whose data is the payment's JSON text.
 */
public class Response {
    public static final int LISTENER_TYPE_INIT = 100;
    public static final int LISTENER_TYPE_PAY = 101;

    private final int type;
    private final int status;
    private final String data;
    private String message = "";

    public Response(int type, int status, String data) {
        this.type = type;
        this.status = status;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
