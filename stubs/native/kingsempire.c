/*
 * Stand-in for the game engine, libkingsempire (C++ with Lua scripts), which is not in this
 * repository. It holds one JNI function for each native method of the Java side. Each logs its
 * call and arguments through android.util.Log under the tag "kingsempire" and returns a plain
 * default: jniChangeCharacter accepts every edit, callLuaOnBackClicked answers 0,
 * getNumExtraContext answers what setNumExtraContext set, and NetUtils.fuck() answers the AES key
 * named by the system property kingsempire.aes.key (null when it is unset).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define TAG "kingsempire"
#define FN(cls, name) JNICALL Java_com_minelor_spartanwar_##cls##_##name

static volatile jint numExtraContext = 0;

/* Native printf would corrupt the test runner's channel, so the log goes through Java. */
static void logCall(JNIEnv *env, const char *fmt, ...)
{
    char buf[4096];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    if (n >= (int) sizeof buf) {
        /* Drop a UTF-8 sequence that the cut split, or the char before it. */
        size_t i = strlen(buf);
        while (i > 0 && (buf[i - 1] & 0xC0) == 0x80) {
            i--;
        }
        if (i > 0 && (buf[i - 1] & 0x80)) {
            i--;
        }
        buf[i] = 0;
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, d, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Logs a call with one string argument and an optional integer before it. */
static void logString(JNIEnv *env, const char *call, jint number, int hasNumber, jstring s)
{
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    if (hasNumber) {
        logCall(env, "%s(%d, %s)", call, number, chars ? chars : "null");
    } else {
        logCall(env, "%s(%s)", call, chars ? chars : "null");
    }
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
}

#define NO_ARGS(pkg, cls, name) \
    void FN(pkg##cls, name)(JNIEnv *env, jobject self) { logCall(env, #cls "." #name "()"); }

/* initJNI and releaseJNI of each util */
NO_ARGS(utils_notification_, NotificationUtils, initJNI)
NO_ARGS(utils_notification_, NotificationUtils, releaseJNI)
NO_ARGS(utils_audio_, AudioEngine, initJNI)
NO_ARGS(utils_audio_, AudioEngine, releaseJNI)
NO_ARGS(utils_network_, NetUtils, initJNI)
NO_ARGS(utils_network_, NetUtils, releaseJNI)
NO_ARGS(utils_network_, ExtHttpConnection, initJNI)
NO_ARGS(utils_network_, ExtHttpConnection, releaseJNI)
NO_ARGS(utils_common_, CommonUtils, initJNI)
NO_ARGS(utils_common_, CommonUtils, releaseJNI)
NO_ARGS(utils_input_, TextInput, initJNI)
NO_ARGS(utils_input_, TextInput, releaseJNI)
NO_ARGS(utils_video_, VideoEngine, initJNI)
NO_ARGS(utils_video_, VideoEngine, releaseJNI)
NO_ARGS(utils_chat_, ChatUtils, initJNI)
NO_ARGS(utils_chat_, ChatUtils, releaseJNI)
NO_ARGS(utils_socail_, SoCailUtils, initJNI)

/* GameActivity */
void FN(GameActivity, setAssetManager)(JNIEnv *env, jclass cls, jobject assetManager)
{
    logCall(env, "GameActivity.setAssetManager(%s)", assetManager ? "AssetManager" : "null");
}

void FN(GameActivity, setAndroidAppPath)(JNIEnv *env, jclass cls, jstring path)
{
    logString(env, "GameActivity.setAndroidAppPath", 0, 0, path);
}

void FN(GameActivity, setEnableNativeLog)(JNIEnv *env, jclass cls, jboolean enable)
{
    logCall(env, "GameActivity.setEnableNativeLog(%d)", enable);
}

void FN(GameActivity, setEnableJNIDebug)(JNIEnv *env, jclass cls, jboolean enable)
{
    logCall(env, "GameActivity.setEnableJNIDebug(%d)", enable);
}

/* GL2JNILib */
void FN(utils_gl_GL2JNILib, setPaths)(JNIEnv *env, jclass cls, jstring model, jstring documents)
{
    const char *m = model ? (*env)->GetStringUTFChars(env, model, NULL) : NULL;
    const char *d = documents ? (*env)->GetStringUTFChars(env, documents, NULL) : NULL;
    logCall(env, "GL2JNILib.setPaths(%s, %s)", m ? m : "null", d ? d : "null");
    if (m) {
        (*env)->ReleaseStringUTFChars(env, model, m);
    }
    if (d) {
        (*env)->ReleaseStringUTFChars(env, documents, d);
    }
}

NO_ARGS(utils_gl_, GL2JNILib, initGL)
NO_ARGS(utils_gl_, GL2JNILib, init)
NO_ARGS(utils_gl_, GL2JNILib, step)
NO_ARGS(utils_gl_, GL2JNILib, destroy)
NO_ARGS(utils_gl_, GL2JNILib, getViewSettings)

void FN(utils_gl_GL2JNILib, resize)(JNIEnv *env, jclass cls, jint w, jint h)
{
    logCall(env, "GL2JNILib.resize(%d, %d)", w, h);
}

void FN(utils_gl_GL2JNILib, touchEvent)(JNIEnv *env, jclass cls, jint action, jint id, jint x, jint y)
{
    logCall(env, "GL2JNILib.touchEvent(%d, %d, %d, %d)", action, id, x, y);
}

void FN(utils_gl_GL2JNILib, accelerometerEvent)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
    logCall(env, "GL2JNILib.accelerometerEvent(%.3f, %.3f, %.3f)", x, y, z);
}

void FN(utils_gl_GL2JNILib, stateChanged)(JNIEnv *env, jclass cls, jboolean resume)
{
    logCall(env, "GL2JNILib.stateChanged(%d)", resume);
}

void FN(utils_gl_GL2JNILib, orientationChanged)(JNIEnv *env, jclass cls, jint from)
{
    logCall(env, "GL2JNILib.orientationChanged(%d)", from);
}

void FN(utils_gl_GL2JNILib, setNumExtraContext)(JNIEnv *env, jclass cls, jint value)
{
    logCall(env, "GL2JNILib.setNumExtraContext(%d)", value);
    numExtraContext = value;
}

jint FN(utils_gl_GL2JNILib, getNumExtraContext)(JNIEnv *env, jclass cls)
{
    logCall(env, "GL2JNILib.getNumExtraContext()");
    return numExtraContext;
}

/* NetUtils */
jstring FN(utils_network_NetUtils, fuck)(JNIEnv *env, jclass cls)
{
    logCall(env, "NetUtils.fuck()");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "kingsempire.aes.key");
    jstring key = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, system);
    return key;
}

/* ExtHttpConnection */
NO_ARGS(utils_network_, ExtHttpConnection, jniCallLuaAuthCallback)

void FN(utils_network_ExtHttpConnection, jniCallLuaProgressCallback)(JNIEnv *env, jobject self, jfloat percent, jbyteArray data)
{
    logCall(env, "ExtHttpConnection.jniCallLuaProgressCallback(%.0f, %d bytes)", percent,
            data ? (*env)->GetArrayLength(env, data) : 0);
}

void FN(utils_network_ExtHttpConnection, jniCallLuaJsonCallback)(JNIEnv *env, jobject self, jint status, jstring json)
{
    logString(env, "ExtHttpConnection.jniCallLuaJsonCallback", status, 1, json);
}

void FN(utils_network_ExtHttpConnection, jniCallLuaTextCallback)(JNIEnv *env, jobject self, jint status, jstring text)
{
    logString(env, "ExtHttpConnection.jniCallLuaTextCallback", status, 1, text);
}

void FN(utils_network_ExtHttpConnection, jniCallLuaBinaryCallback)(JNIEnv *env, jobject self, jint status, jbyteArray data)
{
    logCall(env, "ExtHttpConnection.jniCallLuaBinaryCallback(%d, %d bytes)", status,
            data ? (*env)->GetArrayLength(env, data) : 0);
}

void FN(utils_network_ExtHttpConnection, jniCallLuaDownloadCallback)(JNIEnv *env, jobject self, jint status, jstring path)
{
    logString(env, "ExtHttpConnection.jniCallLuaDownloadCallback", status, 1, path);
}

void FN(utils_network_ExtHttpConnection, jniCallLuaErrorCallback)(JNIEnv *env, jobject self, jint status, jstring msg)
{
    logString(env, "ExtHttpConnection.jniCallLuaErrorCallback", status, 1, msg);
}

void FN(utils_network_ExtHttpConnection, jniLuaLError)(JNIEnv *env, jobject self, jstring msg)
{
    logString(env, "ExtHttpConnection.jniLuaLError", 0, 0, msg);
}

/* CommonUtils */
NO_ARGS(utils_common_, CommonUtils, restartGame)
NO_ARGS(utils_common_, CommonUtils, callLuaOnResume)
NO_ARGS(utils_common_, CommonUtils, callLuaOnPause)

void FN(utils_common_CommonUtils, callLuaHandleWebViewURL)(JNIEnv *env, jclass cls, jstring url)
{
    logString(env, "CommonUtils.callLuaHandleWebViewURL", 0, 0, url);
}

void FN(utils_common_CommonUtils, callLuaOnAlertViewCanceled)(JNIEnv *env, jclass cls, jint tag)
{
    logCall(env, "CommonUtils.callLuaOnAlertViewCanceled(%d)", tag);
}

jint FN(utils_common_CommonUtils, callLuaOnBackClicked)(JNIEnv *env, jclass cls)
{
    logCall(env, "CommonUtils.callLuaOnBackClicked()");
    return 0;
}

/* TextInput */
NO_ARGS(utils_input_, TextInput, jniDidChange)
NO_ARGS(utils_input_, TextInput, jniEndEditing)
NO_ARGS(utils_input_, TextInput, jniBeginEditing)
NO_ARGS(utils_input_, TextInput, jniNotifyKeyboardHidden)

jboolean FN(utils_input_TextInput, jniChangeCharacter)(JNIEnv *env, jobject self, jstring str, jint position, jint range)
{
    const char *chars = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
    logCall(env, "TextInput.jniChangeCharacter(%s, %d, %d)", chars ? chars : "null", position, range);
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, str, chars);
    }
    return JNI_TRUE;
}

void FN(utils_input_TextInput, jniNotifyKeyboardShown)(JNIEnv *env, jobject self, jint x, jint y)
{
    logCall(env, "TextInput.jniNotifyKeyboardShown(%d, %d)", x, y);
}

/* SoCailUtils */
void FN(utils_socail_SoCailUtils, onFBLoginSucess)(JNIEnv *env, jclass cls, jboolean success,
        jstring userId, jstring userName, jstring accessToken)
{
    logString(env, "SoCailUtils.onFBLoginSucess", success, 1, userId);
}

void FN(utils_socail_SoCailUtils, onFriendListRecv)(JNIEnv *env, jclass cls, jobjectArray ids,
        jobjectArray names, jobjectArray pics, jobjectArray urls, jint count)
{
    logCall(env, "SoCailUtils.onFriendListRecv(%d friends)", count);
}
