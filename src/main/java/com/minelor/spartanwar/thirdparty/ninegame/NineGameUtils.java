/*
 * Starts the payment SDK behind a loading screen and passes SDK callbacks and animation ticks
 * through one Handler built in init. init creates the loading view and the Handler, calls
 * SDKCore.initSDK with keys from string resources, and then starts a thread that posts an
 * animation step every 300 ms. The first init result ends the loading phase. On success it fetches
 * the product list and, three seconds later, tells GameActivity that loading is done. An init
 * error or exception puts its text on the loading view instead. Both end messages set stop, which
 * ends the animation thread, and later payment results arrive as JSON that the Handler parses and
 * logs.
 */
package com.minelor.spartanwar.thirdparty.ninegame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ninegame.payment.sdk.Product;
import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;
import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.List;

import org.json.JSONObject;

public class NineGameUtils {
    /**
     * Message code for SDK error text; the Handler only logs it, using "unknown" when the text is
     * null or empty.
     */
    private static final int HANDLER_SHOW_ERRORDIALOG = 2;

    /**
     * Set from SDKCore.getProductList when init succeeds; stays null before that and when init
     * fails.
     */
    public static List<Product> productList = null;
    private static final String TAG = "NineGamePaymentUtils";

    /**
     * Created in initHandler on the thread that calls init, so SDK callbacks and the animation
     * thread post to that thread's Looper.
     */
    private static Handler handler = null;

    /**
     * True until the first init outcome; lets onErrorResponse tell an init error, which ends the
     * loading screen, from a later payment error, which ends the payment.
     */
    private static boolean firstTime = true;
    private static NineGameLoading loading = null;

    /**
     * Message codes handled in initHandler; the two END_LOGO codes stop the animation, TOSTARTGAME
     * on success and ERROR on failure.
     */
    public static final int HANDLER_LOADING_STEP = 18;
    public static final int HANDLER_SDK_CALLBACK = 14;
    public static final int HANDLER_HIDE_LOADING = 19;
    public static final int HANDLER_END_LOGO_TOSTARTGAME = 20;
    public static final int HANDLER_END_LOGO_ERROR = 21;

    // SDK 回调监听器
    public static SDKCallbackListener callbackListener = new SDKCallbackListener() {

        // Always posts the error text for logging. During init it also clears firstTime and ends
        // the loading screen with that text after one second. After init it closes the running
        // payment through NineGamePaymentUtils.finishPayment instead.
        @Override
        public void onErrorResponse(SDKError er) {
            DebugUtil.LogDebug(TAG, String.format("onErrorResponse code:%d", er.getCode()));
            String errorMsg = er.getMessage();
            Message message = new Message();
            message.what = HANDLER_SHOW_ERRORDIALOG;
            message.obj = errorMsg;
            handler.sendMessage(message);

            if (firstTime) {
                firstTime = false;
                Message loadingMsg = new Message();
                loadingMsg.what = HANDLER_END_LOGO_ERROR;
                loadingMsg.obj = errorMsg;
                handler.sendMessageDelayed(loadingMsg, 1000);
            } else {
                NineGamePaymentUtils.finishPayment();
            }
        }

        // Type 100 is the init result: it clears firstTime, schedules the start-game message three
        // seconds out, and logs each product. Type 101 is a payment result; its data string and
        // status go to the Handler as HANDLER_SDK_CALLBACK. Any other type is only logged.
        @Override
        public void onSuccessful(int status, Response res) {
            DebugUtil.LogDebug(TAG, String.format("onSuccessful status = %d", status));

            if (res.getType() == 100) //初始化
            {
                firstTime = false;
                Message loadingMsg = new Message();
                loadingMsg.what = HANDLER_END_LOGO_TOSTARTGAME;
                handler.sendMessageDelayed(loadingMsg, 3000);
                productList = SDKCore.getProductList();
                for (int i = 0; i < productList.size(); i++) {
                    Product pd = productList.get(i);
                    String pdDesc = String.format("pd%d-->id:%s name:%s currency:%s extInfo:%s price:%s rate:%s type:%d",
                            i, pd.getId(), pd.getName(), pd.getCurrencyId(), pd.getExtInfo(),
                            pd.getPrice(), pd.getRate(), pd.getType());
                    DebugUtil.LogDebug(TAG, pdDesc);
                }
                DebugUtil.LogDebug(TAG, "onSuccessful LISTENER_TYPE_INIT");
            } else if (res.getType() == 101) {
                //短代或者小额支付回调
                res.setMessage("00");
                Message message = new Message();
                message.what = HANDLER_SDK_CALLBACK;
                message.obj = res.getData();
                message.arg1 = res.getStatus();
                handler.sendMessage(message);
                DebugUtil.LogDebug(TAG, "onSuccessful LISTENER_TYPE_PAY");
            }
        }
    };

    private static boolean stop = false;
    /**
     * Step index sent as arg1. It is incremented before sending and 5 wraps to 0, so the sequence
     * runs 1, 2, 3, 4, 0, 1 and so on.
     */
    private static int loadingStep = 0;
    // 每 300ms 推进一次加载动画，直到 stop 为 true
    private static Thread loadingThread = new Thread() {
        public void run() {
            while (!stop) {
                loadingStep++;

                if (loadingStep > 4)
                    loadingStep = 0;

                Message message = new Message();
                message.what = HANDLER_LOADING_STEP;
                message.arg1 = loadingStep;
                handler.sendMessage(message);

                // An interrupt during the sleep is only logged, so the loop keeps going until stop
                // is set.
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    DebugUtil.LogException(TAG, e);
                }
            }
        }
    };

    /**
     * Must run on a thread with a Looper, because the Handler binds to it. It must also run only
     * once, because loadingThread is a single static Thread and a second start() throws.
     * GameActivity.gameActivity must already be set.
     */
    public static void init(Activity layoutActivity) {
        DebugUtil.LogDebug(TAG, "NineGameUtils------------------------init() ");
        loading = new NineGameLoading(layoutActivity);
        // The Handler must exist before initSDK, since callbacks fired during or right after init
        // post to it.
        initHandler();

        Intent initIntent = new Intent();

        // Keys and the SDK context come from GameActivity.gameActivity; layoutActivity is used
        // only for the loading view.
        String appid = GameActivity.gameActivity.getResources().getString(R.string.ninegame_appid);
        String publickey = GameActivity.gameActivity.getResources().getString(R.string.ninegame_publickey);
        String privatekey = GameActivity.gameActivity.getResources().getString(R.string.ninegame_privatekey);

        initIntent.putExtra("app_id", appid);
        initIntent.putExtra("private_key", privatekey);
        initIntent.putExtra("public_key", publickey);
        initIntent.putExtra("debug_mode", true);//是否需要调试

        // An init exception counts as the init result: its text goes on the loading screen and
        // stops the animation, as an init error does.
        try {
            SDKCore.initSDK(GameActivity.gameActivity, initIntent, callbackListener);
        } catch (Exception ex) {
            DebugUtil.LogException(TAG, ex);
            firstTime = false;
            Message loadingMsg = new Message();
            loadingMsg.what = HANDLER_END_LOGO_ERROR;
            loadingMsg.obj = ex.getMessage();
            handler.sendMessage(loadingMsg);
        }

        // Started even when initSDK threw. The error message queued above sets stop once the
        // Handler processes it, and the loop exits at its next check.
        loadingThread.start();

        DebugUtil.LogDebug(TAG, "NineGameUtils------------------------init() End");
    }

    private static void initHandler() {
        handler = new Handler() {
            // Runs on the Looper thread that called init, so the loading view and GameActivity's
            // handler are touched from that thread.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_SHOW_ERRORDIALOG:
                    {
                        String errorMsg = (String) msg.obj;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "unknown";
                        }
                        DebugUtil.LogDebug(TAG, String.format("HANDLER_SHOW_ERRORDIALOG:%s", errorMsg));
                    }break;

                    case HANDLER_SDK_CALLBACK:
                    {
                        // Payment data is parsed as JSON. Each key is read in its own try, so a
                        // missing key leaves that field as an empty string and the other fields
                        // still load. Malformed JSON drops the whole message into the outer catch.
                        try {
                            String productId = "";
                            String productName = "";
                            String productCurrencyID = "";
                            String productCpOrderID = "";
                            String productType = "";
                            String productAttchInfo = "";
                            String productExtInfo = "";
                            String productCoinRate = "";

                            String str = msg.obj.toString();
                            JSONObject obj = new JSONObject(str);

                            try {
                                productCoinRate =  obj.getString("COIN_RATE");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get COIN_RATE failed");
                            }

                            try {
                                productExtInfo =  obj.getString("EXT_INFO");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get EXT_INFO failed");
                            }

                            try {
                                productCpOrderID =  obj.getString("CP_ORDER_ID");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get CP_ORDER_ID failed");
                            }

                            try {
                                productId  =  obj.getString("PRO_ID");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get PRO_ID failed");
                            }

                            try {
                                productCurrencyID =  obj.getString("CURRENCY_ID");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get CURRENCY_ID failed");
                            }

                            try {
                                productType =  obj.getString("PRO_TYPE");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get PRO_TYPE failed");
                            }

                            try {
                                productName = obj.getString("PRO_NAME");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get PRO_NAME failed");
                            }

                            try {
                                productAttchInfo = obj.getString("ATTACH_INFO");
                            } catch (Exception ex) {
                                DebugUtil.LogDebug(TAG, "get ATTACH_INFO failed");
                            }

                            DebugUtil.LogDebug(TAG, String.format("HANDLER_SDK_CALLBACK str:%s productType:%s", str, productType));

                            String desc = String.format("HANDLER_SDK_CALLBACK Id:%s Name:%s CurrencyID:%s CpOrderID:%s AttchInfo:%s ExtInfo:%s CoinRate:%s",
                                    productId, productName, productCurrencyID, productCpOrderID, productAttchInfo, productExtInfo, productCoinRate);
                            DebugUtil.LogDebug(TAG, desc);

                            if ("1".equalsIgnoreCase(productType)) {
                            }
                            // For PRO_TYPE "2", PAY_MONEY and COIN_RATE are parsed as doubles and
                            // logged. A value that cannot be parsed stays 0.0; for example,
                            // PAY_MONEY "abc" logs paymoney:0.0.
                            if ("2".equalsIgnoreCase(productType)) {
                                Double paymoney = 0.0;
                                Double rate = 0.0;
                                try {
                                    paymoney = Double.valueOf(obj.getString("PAY_MONEY"));
                                } catch (Exception ex) {
                                    DebugUtil.LogDebug(TAG, "get PAY_MONEY failed");
                                }
                                try {
                                    rate = Double.valueOf(obj.getString("COIN_RATE"));
                                } catch (Exception ex) {
                                    DebugUtil.LogDebug(TAG, "get COIN_RATE failed");
                                }

                                DebugUtil.LogDebug(TAG, String.format("HANDLER_SDK_CALLBACK paymoney:%s rate:%s", paymoney.toString(), rate.toString()));
                            }
                        } catch (Exception e) {
                            DebugUtil.LogException(TAG, e);
                        }
                    }break;
                    case HANDLER_LOADING_STEP:
                    {
                        loading.setLoadingAnimation(msg.arg1);
                    }break;
                    case HANDLER_END_LOGO_TOSTARTGAME:
                    {
                        // On success the loading view is hidden, the animation thread ends, and
                        // GameActivity gets MSG_9GAMELOAD_LOADFINISH to continue.
                        loading.StopShowLoading();
                        stop = true;
                        GameActivity.gameHandler.sendEmptyMessage(GameActivity.MSG_9GAMELOAD_LOADFINISH);
                    }break;
                    case HANDLER_END_LOGO_ERROR:
                    {
                        // On error the loading view stays up with the error text and the animation
                        // stops; GameActivity is not told to continue.
                        loading.SetMessage((String)msg.obj);
                        stop = true;
                    }break;
                }
            }
        };
    }

    /**
     * Ends the SDK session started by init, using the same GameActivity context.
     */
    public static void purge() {
        SDKCore.exitSDK(GameActivity.gameActivity);
    }
}
