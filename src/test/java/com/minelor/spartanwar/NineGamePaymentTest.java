package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.thirdparty.ninegame.NineGameUtils;

/** The 9Game SDK's session: an error before init, a payment result, an error during a payment. */
@RunWith(RobolectricTestRunner.class)
public class NineGamePaymentTest {

    /**
     * This checks containment among the log lines under the tag "NineGamePaymentUtils".
     */
    private static boolean logged(String message) {
        return GameHost.logs("NineGamePaymentUtils").contains(message);
    }

    @Test
    public void errorsAndPaymentResultsOfTheSession() throws Exception {
        GameHost.preparePhone();
        ActivityController<GameActivity> controller = GameHost.launch();
        GameActivity activity = controller.get();

        // Before init answers, an error's text stays on the loading screen.
        NineGameUtils.callbackListener.onErrorResponse(new SDKError(503, "Server busy"));
        TextView message = (TextView) activity.findViewById(R.id.loadingText);
        GameHost.runUntil(() -> "Server busy".equals(message.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());

        // A payment result: the SDK's JSON fields are read.
        NineGameUtils.callbackListener.onSuccessful(0, new Response(Response.LISTENER_TYPE_PAY, 1,
                "{\"PRO_ID\":\"ke_10gems\",\"PRO_NAME\":\"10 gems\",\"CURRENCY_ID\":\"CNY\",\"CP_ORDER_ID\":\"order-1\","
                        + "\"ATTACH_INFO\":\"king\",\"EXT_INFO\":\"x\",\"COIN_RATE\":\"10\",\"PRO_TYPE\":\"2\",\"PAY_MONEY\":\"6\"}"));
        // The amounts are logged as floats: "6" gives 6.0 and "10" gives 10.0. The other line
        // keeps CoinRate as sent.
        GameHost.runUntil(() -> logged("HANDLER_SDK_CALLBACK paymoney:6.0 rate:10.0"));
        assertTrue(logged("HANDLER_SDK_CALLBACK Id:ke_10gems Name:10 gems CurrencyID:CNY CpOrderID:order-1 AttchInfo:king ExtInfo:x CoinRate:10"));

        // After the first answer an error ends the payment.
        NineGameUtils.callbackListener.onErrorResponse(new SDKError(6001, "Payment cancelled"));
        // The first answer has come, so this error goes to a dialog, not the loading text.
        GameHost.runUntil(() -> logged("HANDLER_SHOW_ERRORDIALOG:Payment cancelled"));
        assertTrue(logged("finishPayment"));
        // The payment error leaves the loading text alone, so it still holds the first error.
        assertEquals("Server busy", message.getText().toString());

        // Closing the game ends the SDK session.
        controller.pause().stop().destroy();
        // Destroying the activity calls exitSDK, which is logged under "SDKCore".
        assertTrue(GameHost.logs("SDKCore").contains("exitSDK"));
    }
}
