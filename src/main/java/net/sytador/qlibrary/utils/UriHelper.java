/*
 * Holds one parsed Uri. addParameter replaces it with a rebuilt one, and the getters always read
 * whichever Uri is current. A null URL parses as empty, and a missing host or path reads as "".
 */
package net.sytador.qlibrary.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL 을 읽고 파라미터를 붙인다.
 */
public class UriHelper {
    private Uri mUri;

    public UriHelper(String url) {
        mUri = Uri.parse(url == null ? "" : url);
    }

    public String getHost() {
        String host = mUri.getHost();
        return host == null ? "" : host;
    }

    public String getPath() {
        String path = mUri.getPath();
        return path == null ? "" : path;
    }

    /**
     * value 는 인코딩되어 붙는다. replace 면 같은 이름의 기존 파라미터를 먼저 지운다.
     */
    public void addParameter(String name, String value, boolean replace) {
        Uri.Builder builder = mUri.buildUpon();
        // Replacing rebuilds the query without the named key and keeps every value of the other
        // keys, e.g. "?a=1&b=2&a=3" with name "a" becomes "?b=2" before the new pair is appended.
        if (replace && mUri.isHierarchical() && mUri.getQueryParameterNames().contains(name)) {
            builder.clearQuery();
            for (String key : mUri.getQueryParameterNames()) {
                if (!key.equals(name)) {
                    for (String old : mUri.getQueryParameters(key)) {
                        builder.appendQueryParameter(key, old);
                    }
                }
            }
        }
        // Without replace, or when the name is absent, the pair is simply appended, so a repeated
        // name can appear twice.
        builder.appendQueryParameter(name, value == null ? "" : value);
        mUri = builder.build();
    }

    public Uri getUri() {
        return mUri;
    }

    public String getParamterValue(String name, String defaultValue) {
        // getQueryParameter throws on opaque URIs such as "mailto:x", so an opaque URI always
        // yields defaultValue.
        String value = mUri.isHierarchical() ? mUri.getQueryParameter(name) : null;
        return value == null ? defaultValue : value;
    }

    /**
     * 디코딩된 파라미터 이름 -> 값 (같은 이름이 여러 번이면 첫 값).
     */
    public Map<String, String> getParametersMap() {
        Map<String, String> map = new LinkedHashMap<>();
        if (mUri.isHierarchical()) {
            for (String key : mUri.getQueryParameterNames()) {
                map.put(key, mUri.getQueryParameter(key));
            }
        }
        return map;
    }
}
