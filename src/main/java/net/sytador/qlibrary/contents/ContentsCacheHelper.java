package net.sytador.qlibrary.contents;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 읽은 컨텐츠 파일 원문의 메모리 캐시 (파일 경로 -> 원문). 폴더가 바뀌면 그 폴더의 항목이 지워진다.
 */
public enum ContentsCacheHelper {
    INSTANCE;

    private final Map<String, String> mCache = new HashMap<>();

    synchronized String get(String path) {
        return mCache.get(path);
    }

    synchronized void put(String path, String raw) {
        mCache.put(path, raw);
    }

    synchronized void removeUnder(String dirPath) {
        Iterator<String> it = mCache.keySet().iterator();
        while (it.hasNext()) {
            if (it.next().startsWith(dirPath)) {
                it.remove();
            }
        }
    }

    /**
     * 원문 캐시와 다국어 캐시를 모두 비운다. 다음 읽기는 파일에서 한다.
     */
    public void clearCache() {
        synchronized (this) {
            mCache.clear();
        }
        ContentsMultiLangCacheHelper.INSTANCE.clear();
    }
}
