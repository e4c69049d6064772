/*
 * Checks LocaleUitls' conversions between language codes: Lua codes to iOS codes through a table
 * of pairs, iOS codes to Locale objects and Java codes, and a Java code back to iOS. Unknown codes
 * fall back to English in both directions shown.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import com.minelor.spartanwar.utils.common.LocaleUitls;

/** The mappings between Lua, iOS and Java language codes. */
public class LocaleUitlsTest {

    @Test
    public void luaCodesMapToIOSCodes() {
        // Each pair is a Lua code and the iOS code it must map to. "CN" maps to "en" while "cn"
        // maps to "zh_Hans", so the lookup is case-sensitive.
        String[][] pairs = {{"cn", "zh_Hans"}, {"zh", "zh_Hant"}, {"jp", "ja"}, {"ger", "de"}, {"fr", "fr"}, {"kr", "ko"},
                {"it", "it"}, {"po", "pt"}, {"sp", "es"}, {"ru", "ru"}, {"en", "en"}, {"CN", "en"}, {"xx", "en"}};
        for (String[] pair : pairs) {
            // The Lua code is the assertion message, so a failure names its row.
            assertEquals(pair[0], pair[1], LocaleUitls.getIOSLanguageCodeFromLua(pair[0]));
        }
    }

    @Test
    public void iOSCodesMapToLocalesAndJavaCodes() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleUitls.getLocaleByIOSLanguageCode("zh_Hans"));
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleUitls.getLocaleByIOSLanguageCode("zh_Hant"));
        assertEquals(Locale.JAPAN, LocaleUitls.getLocaleByIOSLanguageCode("ja"));
        assertEquals(Locale.KOREA, LocaleUitls.getLocaleByIOSLanguageCode("ko"));
        assertEquals(new Locale("pt"), LocaleUitls.getLocaleByIOSLanguageCode("pt"));
        assertEquals(Locale.US, LocaleUitls.getLocaleByIOSLanguageCode("en"));
        // An unknown iOS code gives Locale.US, the same as "en".
        assertEquals(Locale.US, LocaleUitls.getLocaleByIOSLanguageCode("xx"));
        // Both Chinese scripts collapse to the one Java code "zh".
        assertEquals("zh", LocaleUitls.getJavaLanguageCodeFromIOS("zh_Hans"));
        assertEquals("zh", LocaleUitls.getJavaLanguageCodeFromIOS("zh_Hant"));
        assertEquals("de", LocaleUitls.getJavaLanguageCodeFromIOS("de"));
        assertEquals("fr", LocaleUitls.getIOSLanguageCodeFromJava("fr"));
    }
}
