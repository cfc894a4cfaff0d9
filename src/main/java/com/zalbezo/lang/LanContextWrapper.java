/*
 * Turns the language saved under the "lang" preference into a Locale and returns a context whose
 * resources use it. wrap picks the Locale and getLanContext builds the configured context.
 * getCountry and getLanguage read back the first locale of the application's resources.
 */
package com.zalbezo.lang;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.Locale;

public class LanContextWrapper extends ContextWrapper {

    /**
     * These are the codes LangSelectDialog stores under "lang" and wrap matches; "def" means no
     * choice has been saved yet.
     */
    public final static String LANG_EN = "en-US";      //英文
    public final static String LANG_CN = "cn";      //简体中文
    public final static String LANG_HK = "hk";      //繁体中文
    public final static String LANG_ES = "es-MX";   //西班牙语；

    //自定义构造方法
    public LanContextWrapper(Context base) {
        super(base);
    }


    public static ContextWrapper wrap(Context context) {
        String lang = (String) SharedPreferencesUtils.getParam(context, "lang", "def");
        Locale newLocale;
        switch (lang) {
            case "def":
                // With no saved choice the system language decides, by substring tests in order:
                // "en" is checked before "es", anything unmatched gives English, and an empty
                // language gives Chinese with no country.
                String language = Locale.getDefault().getLanguage();
                if (TextUtils.isEmpty(language)) {
                    newLocale = Locale.CHINESE;
                } else if (language.contains("en")) {
                    newLocale = Locale.ENGLISH;
                } else if (language.contains("es")) {
                    newLocale = new Locale("es", "ES");
                } else if (language.startsWith("zh")) {
                    // The display country is rendered in the default locale's language, so only
                    // that rendering can match the two listed names; for example, zh with any
                    // other country gives simplified Chinese.
                    String country = Locale.getDefault().getDisplayCountry();
                    if (country.equals("香港特別行政區") ||
                            country.equals("台灣")
                    ) {
                        newLocale = Locale.TRADITIONAL_CHINESE;
                    } else {
                        newLocale = Locale.SIMPLIFIED_CHINESE;
                    }
                } else {
                    newLocale = Locale.ENGLISH;
                }
                break;
            case LANG_CN:
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LANG_HK:
                newLocale = Locale.TRADITIONAL_CHINESE;
                break;
            case LANG_EN:
                newLocale = Locale.ENGLISH;
                break;
            case LANG_ES:
                newLocale = new Locale("es", "ES");
                break;
            // Any other stored value maps to English.
            default:
                newLocale = Locale.ENGLISH;
                break;
        }
        context = getLanContext(context, newLocale);
        return new ContextWrapper(context);
    }

    //获取app语言设置
    public static String getCountry(Context context) {
        // Returns the language code of the first app locale, e.g. "es" for es_MX; callers test it
        // with contains.
        Resources resources = context.getApplicationContext().getResources();
        String lang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = resources.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            lang = resources.getConfiguration().locale.getLanguage();
        }
        return lang;
    }

    //获取app语言设置
    public static String getLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        String lang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up this is the lowercased country, a dash, then the language, e.g.
            // "mx-es" for es_MX; older releases return only the language.
            lang = resources.getConfiguration().getLocales().get(0).getCountry().toLowerCase() + "-" + resources.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            lang = resources.getConfiguration().locale.getLanguage();
        }
        return lang;
    }

    private static Context getLanContext(Context context, Locale newLocale) {
        // Changes the Configuration object returned by the application resources, then derives a
        // new context from it. Below API 19 neither branch runs and the context comes back
        // unchanged.
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        //安卓7.0及以上设置语言的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            // This also replaces the process-wide default locale list.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);//需要重新生成一个Context，并重新设置，否则设置配置不会生效
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

}
