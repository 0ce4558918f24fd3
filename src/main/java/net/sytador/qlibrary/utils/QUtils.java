package net.sytador.qlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class QUtils {

    /**
     * 기기 언어 (Locale.getDefault) 를 사이트의 언어 코드로 바꾼다. "zh" 는 HK/TW/HANT 면 "zh-hk",
     * 그 밖에는 "zh-cn". "ja", "ko" 는 그대로, "in" 은 "id", 나머지는 "en".
     */
    public static String getLangCodeByDeviceSetting() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(lang)) {
            if ("HK".equals(country) || "TW".equals(country) || "HANT".equalsIgnoreCase(country)
                    || "Hant".equals(locale.getScript())) {
                return "zh-hk";
            }
            return "zh-cn";
        } else if ("ja".equals(lang) || "ko".equals(lang)) {
            return lang;
        } else if ("in".equals(lang) || "id".equals(lang)) {
            return "id";
        }
        return "en";
    }

    /**
     * 메일 앱 선택 화면을 띄운다. chooserTitle 이 null 이면 subject 를 제목으로 쓴다.
     */
    public static void sendEmail(Context context, String chooserTitle, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle == null ? subject : chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
