package net.sytador.qlibrary.contents;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.sytador.qlibrary.utils.QUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 다국어 컨텐츠의 메모리 캐시.
 * 다국어 그룹 (예: "CategoryMultiLang") 은 같은 이름의 컨텐츠이며, 그 Contents.json 은
 * {"<code>": {"en": "...", "ja": "...", "zh-cn": "..."}, ...} 형태이다. 언어 키는
 * QUtils.getLangCodeByDeviceSetting() 의 값이며, 없으면 "en", 그것도 없으면 기본 문자열을 돌려준다.
 */
public enum ContentsMultiLangCacheHelper {
    INSTANCE;

    public static final String MULTI_LANG_FILE_NAME = "Contents.json";

    private final Map<String, Map<String, Map<String, String>>> mGroups = new HashMap<>();
    private String mLangCode;

    public String getMultiLangTextByCode(String group, String code, String defaultText) {
        if (group == null || code == null) {
            return defaultText;
        }
        Map<String, Map<String, String>> texts = getGroup(group);
        Map<String, String> byLang = texts.get(code);
        if (byLang == null) {
            return defaultText;
        }
        String text = byLang.get(currentLangCode());
        if (text == null || text.isEmpty()) {
            text = byLang.get("en");
        }
        return text == null || text.isEmpty() ? defaultText : text;
    }

    private synchronized Map<String, Map<String, String>> getGroup(String group) {
        String lang = QUtils.getLangCodeByDeviceSetting();
        if (!lang.equals(mLangCode)) {
            mGroups.clear();
            mLangCode = lang;
        }
        Map<String, Map<String, String>> texts = mGroups.get(group);
        if (texts == null) {
            String raw = ContentsManager.getInstance().readLocalRaw(group, MULTI_LANG_FILE_NAME);
            if (raw != null) {
                try {
                    texts = new Gson().fromJson(raw, new TypeToken<Map<String, Map<String, String>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (texts == null) {
                texts = new HashMap<>();
            }
            mGroups.put(group, texts);
        }
        return texts;
    }

    private synchronized String currentLangCode() {
        return mLangCode;
    }

    synchronized String[] cachedGroups() {
        return mGroups.keySet().toArray(new String[0]);
    }

    synchronized void remove(String group) {
        mGroups.remove(group);
    }

    synchronized void clear() {
        mGroups.clear();
    }
}
