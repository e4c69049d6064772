/*
 * Forms the Java side of a social-login bridge with native code. init fills a permission list with
 * two scopes and then registers with native code through initJNI. The two native methods hand
 * login results and friend lists across to native code. Each of the public *JNI methods logs its
 * name. Those returning a value give back the shared GloablReturnbool or GloablReturnString
 * fields, which start as false and an empty string. sendDirectedInvite and sendDirectedRequest
 * pack message, title and recipient parameters into a Bundle for showDialogWithoutNotificationBar,
 * using the "apprequests" action.
 */
package com.minelor.spartanwar.utils.socail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.ArrayList;
import java.util.List;


public class SoCailUtils {
    private static String TAG = "SoCailUtils";

    /**
     * init appends to this list and never clears it, so calling init twice adds each scope a
     * second time.
     */
    private static final List<String> PERMISSIONS = new ArrayList<String>();
    private static String GLThreadLock = "";
    /**
     * volatile makes a write on one thread visible to reads on any other thread without locking.
     */
    private static volatile boolean isMainThreadFinished = false;
    private static String GloablReturnString = "";
    private static boolean GloablReturnbool = false;
    private static String facebookname = "";
    private static String facebookID = "";
    private static String facebbookToken = null;
    private static boolean isFaceBookLogin = false;


    /**
     * Implemented in native code; calling it passes the login outcome, user id, name and access
     * token across the bridge.
     */
    public static native void onFBLoginSucess(boolean success, String userId, String userName, String accessToken);

    /**
     * Takes four arrays plus friendCount and passes them all to native code.
     */
    public static native void onFriendListRecv(String friendIds[], String friendName[], String friendPic[], String friendUrl[], int friendCount);

    public static void init() {
        PERMISSIONS.add("user_friends");
        PERMISSIONS.add("public_profile");

        initJNI();

    }

    public static void onStart() {

    }

    public static void onPause() {

    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static void FaceBookLogin() {
        DebugUtil.LogDebug(TAG,"FaceBookLogin");
        return;
    }

    public static void CloseSession() {
        DebugUtil.LogDebug(TAG,"CloseSession");
        return ;
    }

    public static boolean isLoginedFacebookJNI() {
        DebugUtil.LogDebug(TAG, "isLoginedFacebookJNI");
		// Performs no check of its own; the answer is whatever GloablReturnbool holds at the
		// moment of the call.
		return GloablReturnbool;
    }

    public static void performPublishJNI(String name, String caption, String description, String link, String picture) {
        DebugUtil.LogDebug(TAG,"performPublishJNI");
        return ;
    }


    public static void queryUserFrindsListJNI() {
        DebugUtil.LogDebug(TAG,"queryUserFrindsListJNI");
        return ;
    }

    public static void sendDirectedInviteJNI(String title, String message) {
        DebugUtil.LogDebug(TAG,"sendDirectedInviteJNI");
        return ;
    }

    public static void StatusUpdateRequestJNI(String message) {
        DebugUtil.LogDebug(TAG,"StatusUpdateRequestJNI");
        return ;
    }

    public static String getFacebookAccessTokenJNI() {
        DebugUtil.LogDebug(TAG, "getFacebookAccessTokenJNI");
        return GloablReturnString;
    }

    public static boolean getFacebookAccessTokenExpiredJNI() {
        DebugUtil.LogDebug(TAG,"getFacebookAccessTokenExpiredJNI");
        return GloablReturnbool;
    }

    public static String GetFacebookIDJNI() {
        DebugUtil.LogDebug(TAG, "getFacebookAccessTokenExpiredJNI");
        return GloablReturnString;
    }

    private static native void initJNI();

    public static void FaceBookLoginMain() {
        return ;
    }

    public static void CloseSessionMain()
    {
        DebugUtil.LogDebug("guo","CloseSession");
        // postDelayed with a delay of 0 queues the Runnable on the game handler instead of running
        // it inline, so the line after this one logs before the Runnable executes.
        GameActivity.gameHandler.postDelayed(new Runnable() {
            @Override
            public void run() {



            }
        }, 0);
        DebugUtil.LogDebug("guo","CloseSession 3");

        return ;
    }


    public static void performPublish(String name, String caption, String description, String link, String picture) {
        return ;
    }

    /**
     * invitableTokens may be null, and then no "to" entry is added; otherwise the tokens are
     * joined with commas, so a list [a, b] becomes "a,b".
     */
    private static void sendDirectedInvite(List<String> invitableTokens, String message, String title) {
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("title", title);
        if (invitableTokens != null)
            params.putString("to", TextUtils.join(",", invitableTokens));

        showDialogWithoutNotificationBar("apprequests", params);
    }

    private static void sendDirectedRequest(List<String> fbUIDs) {
        Bundle params = new Bundle();
        params.putString("message", "I just scored 100! Can you beat it?");
        // Unlike sendDirectedInvite, fbUIDs is joined with no null check, so callers must pass a
        // non-null list.
        params.putString("to", TextUtils.join(",", fbUIDs));
        showDialogWithoutNotificationBar("apprequests", params);
    }

    private static void showDialogWithoutNotificationBar(String action, Bundle params) {

    }
}
