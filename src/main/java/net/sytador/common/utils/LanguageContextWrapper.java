/*
 * Makes a context whose resources use the language stored in preferences. If nothing is stored
 * yet, it falls back to the device language and saves it. Chinese codes are split into language
 * "zh" plus a region, while other codes keep the country of the current configuration. The locale
 * is applied by creating a new configuration context or by updating the resources in place,
 * depending on API level, and the result is returned wrapped.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.utils.QUtils;

public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String sysLocal = PreferenceManager.getInstance(context).getLanguageType();
        // Null means no language is stored yet; saving the device code here lets later calls reuse
        // it.
        if (sysLocal == null) {
            sysLocal = QUtils.getLangCodeByDeviceSetting();
            PreferenceManager.getInstance(context).setLanguageType(sysLocal);
        }
        String lang = sysLocal;
        String countryCode;
        // Examples: "zh-tw" gives zh_TW, "zh-hk" gives zh_HK, and "zh" or "zh-cn" gives zh_CN;
        // "en" keeps the current country, for instance en_US.
        if (lang.startsWith("zh")) {
            if (lang.equals("zh-hk")) {
                countryCode = "HK";
            } else if (lang.equals("zh-tw")) {
                countryCode = "TW";
            } else {
                countryCode = "CN";
            }
            lang = "zh";
        } else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }

        // An empty code leaves the configuration alone and wraps the context unchanged.
        if (!lang.equals("")) {
            Locale locale = new Locale(lang, countryCode);
            // The process-wide default is replaced only when it has no country set.
            if (TextUtils.isEmpty(Locale.getDefault().getCountry())) {
                Locale.setDefault(locale);
            }

            if (Build.VERSION.SDK_INT >= 24) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }

            // From API 17 a separate context carries the configuration; older versions overwrite
            // the shared resources.
            if (Build.VERSION.SDK_INT >= 17) {
                context = context.createConfigurationContext(config);
            } else {
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }

        }

        return new LanguageContextWrapper(context);
    }
}
