package net.sytador.qlibrary.contents;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 컨텐츠 라이브러리의 설정 값 (SharedPreferences "<package>_contents").
 * "installed_contents_nation" : resetContentsBeforeInitDefaultZip 에 넘긴 국가 코드.
 */
public class ContentsPreferenceManager {
    public static final String KEY_INSTALLED_CONTENTS_NATION = "installed_contents_nation";

    private static ContentsPreferenceManager sInstance;
    private final SharedPreferences mPref;

    private ContentsPreferenceManager(Context context) {
        mPref = context.getSharedPreferences(context.getPackageName() + "_contents", Context.MODE_PRIVATE);
    }

    public static synchronized ContentsPreferenceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContentsPreferenceManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }
}
