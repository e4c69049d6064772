/*
 * Gathers device, memory, screen, locale, app and storage-path facts once and serves them through
 * static getters. init builds the single shared instance. Its constructor takes the activity and
 * connectivity managers, and then initSelf runs six init steps in a fixed order. init must be
 * called before any getter, because most getters read mDeviceInfo without a null check. The screen
 * step picks a stage size from the aspect ratio and derives the width and height scales. purge
 * drops the instance, after which those getters throw NullPointerException until init runs again.
 */
package com.minelor.spartanwar.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.network.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Acquire the hardware information of current device, including the phone information, memory information, screen size and scale ratio and the phone system info.
 * Make sure you have invoked the "init(...)" before use any of the "getXXX()" methods.
 *
 */
public class DeviceInfo
{

    /********************************************************************************
     * Relative to product
     ********************************************************************************/
    public static final String APP_ROOT = "/minelor/kings_empire_ninegame";
    /**
     * Both sub-paths are appended to the external storage root in initPaths.
     */
    public static final String APP_SUB_PATH = APP_ROOT + "/" + "AppOriginalData";
    public static final String DOC_SUB_PATH = APP_ROOT + "/" + "Documents";

    /**
     * Fixed in code, so getChannel can be read even before init.
     */
    private static final ProductChannel productChannel = ProductChannel.GooglePlay;
    /********************************************************************************/
    private static final String TAG = "DeviceInfo";
    /********************************************************************************
     * Debug characteristic
     ********************************************************************************/
    private static final boolean DEBUG_SYS_INFO = true;
    private static final boolean DEBUG_MEM_INFO = true;
    private static final boolean DEBUG_PHONE_INFO = true;
    private static final boolean DEBUG_APP_INFO = true;
    private static final boolean DEBUG_PATH = true;
    /**
     * The one shared instance; it is null before init and after purge.
     */
    private static DeviceInfo mDeviceInfo = null;
    /**
     * Stays empty if reading the package signatures throws, because initAppInfo catches the
     * exception and moves on.
     */
    private String keyHash = "";
    private int screenWidth;
    private int screenHeight;
    private ActivityManager activityManager = null;
    private ConnectivityManager connectManager = null;
    /********************************************************************************
     * System info member
     ********************************************************************************/
    private float STAGE_WIDTH = 960;
    private float STAGE_HEIGHT = 640;
    private String osVersion = "";
    private String deviceVersion = "";
    private long cpuMaxFreq = 0;
    /********************************************************************************
     * Phone info member
     ********************************************************************************/
    private String macAddress = "";
    private String androidId = "";
    private String udid = "";
    private String deviceId = "";
    /********************************************************************************
     * Memory info member
     ********************************************************************************/
    private long totalMem = 0;
    /**
     * Per-app heap limit in megabytes, as ActivityManager.getMemoryClass reports it.
     */
    private int heapSize = 0;
    private long availMem = 0;
    private long threshold = 0;
    /********************************************************************************
     * Screen info member
     ********************************************************************************/
    private float heightScale = 1;
    private float widthScale = 1;
    /********************************************************************************
     * Language/Country/TimeZone info member
     ********************************************************************************/
    private String language = null;
    private String country = null;
    private String timeZone = null;
    /********************************************************************************
     * App info member
     ********************************************************************************/
    private String packageName = "";
    private String versionName = "";
    private int versionCode = 0;
    private String appName = "";
    /********************************************************************************
     * Path member
     ********************************************************************************/
    private String docPath = null;
    private String appPath = null;
    private String homePath = null;
    private String tempPath = null;

    /********************************************************************************
     * Constructor
     ********************************************************************************/
    public DeviceInfo(Activity activity)
    {
        // Only these two managers come from the passed activity. The init steps read
        // GameActivity.gameActivity directly, so that field must be set before this constructor
        // runs.
        activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        connectManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Runs after both managers are assigned, because initMemInfo reads activityManager.
        initSelf();
    }

    /********************************************************************************
     * Static function
     ********************************************************************************/
    public static void init()
    {
        // Replaces any earlier instance without purging it first.
        mDeviceInfo = new DeviceInfo(GameActivity.gameActivity);
    }

    /********************************************************************************
     * Init function
     ********************************************************************************/
    private void initSelf()
    {
        initPhoneInfo();
        initMemInfo();
        initScreenInfo();
        initSysInfo();
        initAppInfo();
        initPaths();
    }


    private void initPhoneInfo()
    {

        osVersion = android.os.Build.VERSION.RELEASE;
        // Joins brand, model and product with underscores; brand A, model B and product C give
        // "A_B_C".
        deviceVersion = String.format("%s_%s_%s", android.os.Build.BRAND, android.os.Build.MODEL, android.os.Build.PRODUCT);
        cpuMaxFreq = getCpuMaxFrequence();
        macAddress = getMac_Address();
        // Must come before getUDID, which hashes deviceId into the low half of the UUID.
        deviceId = getDeviceID();
        udid = getUDID();

        if (DEBUG_PHONE_INFO)
        {
            DebugUtil.LogVerbose(TAG, String.format("osVersion: %s", osVersion));
            DebugUtil.LogVerbose(TAG, String.format("deviceVersion: %s", deviceVersion));
            DebugUtil.LogVerbose(TAG, String.format("CPU max frequence: %d", cpuMaxFreq));
            DebugUtil.LogVerbose(TAG, String.format("Mac Address: %s", macAddress));
            DebugUtil.LogVerbose(TAG, String.format("UDID: %s", udid));
            DebugUtil.LogVerbose(TAG, String.format("CPU_ABI: %s", android.os.Build.CPU_ABI));
            DebugUtil.LogVerbose(TAG, String.format("CPU_ABI2: %s", android.os.Build.CPU_ABI2));
        }
    }

    /**
     * Fetch the total memory size on current device
     *
     * @return Total memory size if successful, otherwise 0
     */
    private long getTotalMemory()
    {
        // Only the first line of /proc/meminfo is read, and it is expected in a form like
        // "MemTotal:  2048000 kB". The value is the trimmed text between the colon and " kB", here
        // 2048000 kilobytes.
        String path = "/proc/meminfo";
        String totalMemInfo = "";
        long initial_memory = 0;
        try
        {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            totalMemInfo = bufferedReader.readLine();
            int start = totalMemInfo.indexOf(":");
            totalMemInfo = totalMemInfo.substring(start + 1).trim();
            int end = totalMemInfo.indexOf(" kB");
            initial_memory = Long.valueOf(totalMemInfo.substring(0, end));
            bufferedReader.close();
        } catch (IOException e)
        {
            DebugUtil.LogException(TAG, e);
        }
        return initial_memory;
    }

    /**
     * Fetch the CPU max frequence on current device
     *
     * @return CPU max frequence if successful, otherwise 0
     */
    private long getCpuMaxFrequence()
    {
        long cpuFreq = 0;
        String cpuMaxFreq = "";

        try
        {
            // Runs cat on the sysfs file for cpu0's maximum frequency instead of opening the file
            // directly; the kernel reports that value in kHz.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            // Each chunk adds only the bytes that were read.
            byte[] buffer = new byte[24];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                cpuMaxFreq = cpuMaxFreq + (new String(buffer, 0, count));
            }
            in.close();
        } catch (IOException e)
        {
            DebugUtil.LogException(TAG, e);
            cpuMaxFreq = "";
        }

        // An empty result, from a read error or empty output, yields 0. Text that is not a number
        // after trimming also yields 0, through the catch below.
        if (cpuMaxFreq.equals(""))
        {
            cpuFreq = 0;
        } else
        {
            try
            {
                // trim removes the trailing newline of cat's output, so "1800000\n" parses as
                // 1800000.
                cpuFreq = Long.valueOf(cpuMaxFreq.trim());
            } catch (Exception e)
            {
                DebugUtil.LogException(TAG, e);
                cpuFreq = 0;
            }
        }

        return cpuFreq;
    }


    /**
     * Fetch the Mac Address from WifiInfo on current device
     *
     * @return Mac Address
     */
    private String getMac_Address()
    {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) GameActivity.gameActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // Returns an empty string when there is no connection info or no MAC address in it, so
        // callers never receive null.
        if (wifiInfo != null && wifiInfo.getMacAddress() != null)
        {
            macAddress = wifiInfo.getMacAddress();
        } else
        {
            DebugUtil.LogDebug(TAG, String.format("wifiInfo == null? %s, wifiInfo.getMacAddress() == null? %s",
                    wifiInfo == null, wifiInfo == null || wifiInfo.getMacAddress() == null));
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * Generate the UUID (universally unique identifier)
     *
     * @return UDID
     */
    private String getUDID()
    {
        // Also stores androidId in its field as a side effect; a null ANDROID_ID becomes an empty
        // string before it is hashed.
        androidId = android.provider.Settings.Secure.getString(GameActivity.gameActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        androidId = (androidId == null) ? "" : androidId;
        // Built from the two String hashCodes, so the same androidId and deviceId always give the
        // same UUID. Each int hash is sign-extended to long, so a negative hash fills the upper 32
        // bits of its half with ones.
        UUID deviceUuid = new UUID(androidId.hashCode(), deviceId.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Fetch the Device ID from TelephonyManager
     *
     * @return Device ID
     */
    private String getDeviceID()
    {
        TelephonyManager tm = (TelephonyManager) GameActivity.gameActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // The raw value, possibly null, is logged before null is replaced by an empty string.
        String deviceId = tm.getDeviceId();

        DebugUtil.LogDebug(TAG, "DeviceID: " + deviceId);

        deviceId = (deviceId == null) ? "" : deviceId;
        return deviceId;
    }

    private void initMemInfo()
    {
        // /proc/meminfo reports kilobytes, so multiplying by 1024 gives bytes; 2048000 kB becomes
        // 2097152000 bytes. A failed read gives 0 here.
        totalMem = getTotalMemory() * 1024;
        heapSize = activityManager.getMemoryClass();
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        // availMem and threshold are a snapshot taken once at init; the getters return these
        // stored values and do not refresh them.
        availMem = memInfo.availMem;
        threshold = memInfo.threshold;
        if (DEBUG_MEM_INFO)
        {
            DebugUtil.LogVerbose(TAG, String.format("Total memory: %s", DataUtils.formatSize(totalMem)));
            DebugUtil.LogVerbose(TAG, String.format("Heapsize per app: %dMB", heapSize));
            DebugUtil.LogVerbose(TAG, String.format("Current available memory: %s", DataUtils.formatSize(availMem)));
            DebugUtil.LogVerbose(TAG, String.format("Threshold of available memory: %s", DataUtils.formatSize(threshold)));
            DebugUtil.LogVerbose(TAG, "Is current state low memory: " + memInfo.lowMemory);
        }
    }

    @SuppressWarnings("deprecation")
    private void initScreenInfo()
    {
        Display display = GameActivity.gameActivity.getWindowManager().getDefaultDisplay();
        // The test is strict, so a square screen counts as portrait.
        boolean isLandscape = display.getWidth() > display.getHeight();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        /************************************************************************
         * Pick a stage size by screen ratio: 1.5 (iPhone4), 1.77 (iPhone5) or
         * 1.33 (iPad). The thresholds lie midway between these ratios.
         ************************************************************************/

        float screenRatio;
        if (isLandscape)
        {
            // The ratio is always the long side over the short side, so it is at least 1 whichever
            // way the device is held.
            screenRatio = (float) screenWidth / screenHeight;
        } else
        {
            screenRatio = (float) screenHeight / screenWidth;
        }
        float lowAver = 1.4166667f;
        float highAver = 1.6388888f;

        // A 1280x720 landscape screen has a ratio of 1.778, above highAver, so it gets 1136 by
        // 640. A 1024x768 screen gives 1.333, below lowAver, and gets 1024 by 768. A ratio of
        // exactly either threshold falls to the middle case.
        if (screenRatio > highAver)
        {
            /************************************************************************
             * This is for iPhone5's resolution which ratio is 1.77:1
             ************************************************************************/
            STAGE_WIDTH = isLandscape ? 1136 : 640;
            STAGE_HEIGHT = isLandscape ? 640 : 1136;
        } else if (screenRatio < lowAver)
        {
            /************************************************************************
             * This is for iPad's resolution which ratio is 4/3
             ************************************************************************/
            STAGE_WIDTH = isLandscape ? 1024 : 768;
            STAGE_HEIGHT = isLandscape ? 768 : 1024;
        } else
        {
            /************************************************************************
             * This is for iPhone4's screen size and average between iphone4 and iphone5
             ************************************************************************/
            STAGE_WIDTH = isLandscape ? 960 : 640;
            STAGE_HEIGHT = isLandscape ? 640 : 960;
        }

        // The 1280x720 screen with the 1136x640 stage gives widthScale 1.127 and heightScale
        // 1.125. The two scales differ whenever the screen ratio does not match the chosen stage
        // exactly.
        widthScale = screenWidth / STAGE_WIDTH;
        heightScale = screenHeight / STAGE_HEIGHT;


        if (DEBUG_SYS_INFO)
        {
            DebugUtil.LogVerbose(TAG, String.format("Screen size: %d x %d, widthScale: %f, heightScale: %f",
                    screenWidth, screenHeight, widthScale, heightScale));
        }
    }

    private void initSysInfo()
    {
        language = DataUtils.getDeviceLanguage();
        country = Locale.getDefault().getCountry();
        timeZone = TimeZone.getDefault().getID();

        if (DEBUG_SYS_INFO)
        {
            DebugUtil.LogVerbose(TAG, "Language: " + language);
            DebugUtil.LogVerbose(TAG, "Country: " + country);
            DebugUtil.LogVerbose(TAG, "TimeZone: " + timeZone);
        }
    }

    private void initAppInfo()
    {
        appName = GameActivity.gameActivity.getString(R.string.app_name);
        packageName = GameActivity.gameActivity.getPackageName();
        PackageManager pm = GameActivity.gameActivity.getPackageManager();
        // An exception anywhere in this block leaves every field not yet assigned at its default:
        // an empty versionName, versionCode 0, or an empty keyHash.
        try
        {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            versionName = pi.versionName;
            versionCode = pi.versionCode;

            // keyHash is overwritten on each pass, so with several signatures only the hash of the
            // last one is kept.
            for (Signature sig : pi.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                // The SHA digest bytes are decoded as UTF-8 text before that text is passed to
                // NetUtils.md5Encode.
                keyHash = NetUtils.md5Encode(new String(md.digest(), "UTF-8"));
            }
        } catch (Exception e)
        {
            DebugUtil.LogException(TAG, e);
        }
        if (DEBUG_APP_INFO)
        {
            DebugUtil.LogVerbose(TAG, String.format("VersionName: %s, versionCode: %d", versionName, versionCode));
            DebugUtil.LogVerbose(TAG, String.format("KEY Hash: %s", keyHash));
        }
    }

    private void initPaths()
    {
        // The app and doc paths sit under the external storage root, while home and temp are the
        // app's internal files and cache directories.
        File externDir = Environment.getExternalStorageDirectory();
        appPath = externDir.getAbsolutePath() + APP_SUB_PATH;
        docPath = externDir.getAbsolutePath() + DOC_SUB_PATH;
        homePath = GameActivity.gameActivity.getFilesDir().getAbsolutePath();
        tempPath = GameActivity.gameActivity.getCacheDir().getAbsolutePath();

        ensurePathExists(appPath);
        ensurePathExists(docPath);
        ensurePathExists(homePath);
        ensurePathExists(tempPath);

        if (DEBUG_PATH)
        {
            DebugUtil.LogInfo(TAG, String.format("appPath: %s\ndocPath: %s\nhomePath: %s\ntempPath: %s", appPath, docPath, homePath, tempPath));
        }
    }

    private void ensurePathExists(String path)
    {
        try
        {
            // mkdirs also creates missing parent directories and leaves an existing directory as
            // it is. It reports failure by returning false, so only thrown exceptions reach the
            // log.
            new File(path).mkdirs();
        } catch (Exception e)
        {
            DebugUtil.LogException(TAG, e);
        }
    }

    /********************************************************************************
     * Get function
     ********************************************************************************/
    public static String getDocPath()
    {
        return mDeviceInfo.docPath;
    }

    public static String getAppPath()
    {
        return mDeviceInfo.appPath;
    }

    public static String getHomePath()
    {
        return mDeviceInfo.homePath;
    }

    public static String getTempPath()
    {
        return mDeviceInfo.tempPath;
    }

    public static float getWidthScale()
    {
        return mDeviceInfo.widthScale;
    }

    public static float getHeightScale()
    {
        return mDeviceInfo.heightScale;
    }

    /**
     * Returns the smaller of the two scales, 1.125 in the 1280x720 example; scaling by it keeps
     * content within the screen on both axes.
     */
    public static float getMinScale()
    {
        return mDeviceInfo.widthScale > mDeviceInfo.heightScale ? mDeviceInfo.heightScale : mDeviceInfo.widthScale;
    }

    /**
     * Returns the larger of the two scales, 1.127 in that example; scaling by it covers the screen
     * on both axes and may spill past one edge.
     */
    public static float getMaxScale()
    {
        return mDeviceInfo.widthScale > mDeviceInfo.heightScale ? mDeviceInfo.widthScale : mDeviceInfo.heightScale;
    }

    public static int getScreenWidth()
    {
        // Unlike most getters, this one and getScreenHeight check for a missing instance and
        // return 0 instead of throwing.
        return mDeviceInfo != null ? mDeviceInfo.screenWidth : 0;
    }

    public static int getScreenHeight()
    {
        return mDeviceInfo != null ? mDeviceInfo.screenHeight : 0;
    }

    public static String getLanguage()
    {
        return mDeviceInfo.language;
    }

    public static String getCountry()
    {
        return mDeviceInfo.country;
    }

    public static String getTimeZone()
    {
        return mDeviceInfo.timeZone;
    }

    public static String getOsVersion()
    {
        return mDeviceInfo.osVersion;
    }

    public static String getDeviceVersion()
    {
        return mDeviceInfo.deviceVersion;
    }

    public static long getCpuMaxFreq()
    {
        return mDeviceInfo.cpuMaxFreq;
    }

    public static long getTotalMem()
    {
        return mDeviceInfo.totalMem;
    }

    public static int getHeapSize()
    {
        return mDeviceInfo.heapSize;
    }

    public static long getAvailMem()
    {
        return mDeviceInfo.availMem;
    }

    public static String getMacAddress()
    {
        return mDeviceInfo.macAddress;
    }

    public static String getAndroidId()
    {
        return mDeviceInfo.androidId;
    }

    public static String getDeviceId()
    {
        return mDeviceInfo.deviceId;
    }

    public static String getUdid()
    {
        return mDeviceInfo.udid;
    }

    public static long getThreshold()
    {
        return mDeviceInfo.threshold;
    }

    public static String getAppName()
    {
        return mDeviceInfo.appName;
    }

    public static String getPackageName()
    {
        return mDeviceInfo.packageName;
    }

    public static String getVersionName()
    {
        return mDeviceInfo.versionName;
    }

    public static int getVersionCode()
    {
        return mDeviceInfo.versionCode;
    }

    public static String getChannel()
    {
        return productChannel.getCode();
    }

    public static ActivityManager getActivityManager()
    {
        return mDeviceInfo.activityManager;
    }

    public static ConnectivityManager getConnectManager()
    {
        return mDeviceInfo.connectManager;
    }

    /********************************************************************************
     * Purge function
     ********************************************************************************/

    /**
     * Set ActivityManager to null, and release the DeviceInfo instance
     */
    public static void purge()
    {
        // Does nothing when no instance exists. Only activityManager is cleared explicitly;
        // connectManager is dropped along with the instance.
        if (mDeviceInfo != null)
        {
            mDeviceInfo.activityManager = null;
            mDeviceInfo = null;
        }
    }

    public static String getKeyHash()
    {
        return mDeviceInfo.keyHash;
    }



}
