/*
 * Translates language codes between three forms: the short codes from Lua, the iOS-style codes
 * kept as settings, and Java Locale objects. Each method is a fixed chain of exact string
 * comparisons with a fallback for anything unmatched. Only getIOSLanguageCodeFromJava reads app
 * state, taking its Chinese variant from a string resource through GameActivity.
 */
package com.minelor.spartanwar.utils.common;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;

import java.util.Locale;

public class LocaleUitls
{
    private final static String TAG = "LocaleUitls";
    private final static boolean DEBUG = false;

    // iOS code to Java code
    public static String getJavaLanguageCodeFromIOS(String code)
    {
        // Both Chinese variants collapse to "zh", so the simplified and traditional difference is
        // lost; any other code is returned unchanged.
        if (code.equals("zh_Hans"))
        {
            code = "zh";
        }
        else if (code.equals("zh_Hant"))
        {
            code = "zh";
        }
        return code;
    }

    // Java code to iOS code
    public static String getIOSLanguageCodeFromJava(String langCode)
    {
        // Only "zh", compared case-insensitively, is replaced with the app's R.string.language
        // value; other codes pass through as given.
        if (langCode.compareToIgnoreCase("zh") == 0)
        {
            // zh is a java code
            langCode = GameActivity.gameActivity.getString(R.string.language);
        }
        return langCode;
    }

    // lua language code to iOS code
    public static String getIOSLanguageCodeFromLua(String luaLanguage)
    {
        // Unlisted Lua codes fall back to "en"; "cn" maps to simplified and "zh" to traditional
        // Chinese, and matching is case-sensitive.
        String code = "en";

        if (luaLanguage.equals("cn"))
        {
            code = "zh_Hans";
        }
        else if (luaLanguage.equals("zh"))
        {
            code = "zh_Hant";
        }
        else if (luaLanguage.equals("jp"))
        {
            code = "ja";
        }
        else if (luaLanguage.equals("ger"))
        {
            code = "de";
        }
        else if (luaLanguage.equals("fr"))
        {
            code = "fr";
        }
        else if (luaLanguage.equals("kr"))
        {
            code = "ko";
        }
        else if (luaLanguage.equals("it"))
        {
            code = "it";
        }
        else if (luaLanguage.equals("po"))
        {
            code = "pt";
        }
        else if (luaLanguage.equals("sp"))
        {
            code = "es";
        }
        else if (luaLanguage.equals("ru"))
        {
            code = "ru";
        }
        return code;
    }

    // Get a locale by iOS Language Code
    public static Locale getLocaleByIOSLanguageCode(String iOSLangCode)
    {
        // need to handle zh
        if (iOSLangCode.equals("zh_Hans"))
        {
            return Locale.SIMPLIFIED_CHINESE;
        }
        else if (iOSLangCode.equals("zh_Hant"))
        {
            return Locale.TRADITIONAL_CHINESE;
        }
        else if (iOSLangCode.equals("ja"))
        {
            return Locale.JAPAN;
        }
        else if (iOSLangCode.equals("de"))
        {
            return Locale.GERMANY;
        }
        else if (iOSLangCode.equals("fr"))
        {
            return Locale.FRANCE;
        }
        else if (iOSLangCode.equals("ko"))
        {
            return Locale.KOREA;
        }
        else if (iOSLangCode.equals("it"))
        {
            return Locale.ITALY;
        }
        else if (iOSLangCode.equals("pt"))
        {
            return new Locale("pt");
        }
        else if (iOSLangCode.equals("es"))
        {
            return new Locale("es");
        }
        else if (iOSLangCode.equals("ru"))
        {
            return new Locale("ru");
        }
        return Locale.US;
    }
}
