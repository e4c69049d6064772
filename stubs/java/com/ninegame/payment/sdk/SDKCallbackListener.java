package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Game payment SDK's callback (com.ninegame.payment.sdk, not served here).
 */
public interface SDKCallbackListener {
    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
