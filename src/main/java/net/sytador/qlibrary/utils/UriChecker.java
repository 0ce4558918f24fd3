package net.sytador.qlibrary.utils;

import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * URL 판별.
 */
public class UriChecker {
    private final String mUrl;
    private final UriHelper mUriHelper;

    public UriChecker(String url) {
        mUrl = url == null ? "" : url;
        mUriHelper = new UriHelper(mUrl);
    }

    public UriHelper getUriHelper() {
        return mUriHelper;
    }

    /**
     * host 가 domain 이거나 그 하위 도메인이면 true ("." 로 시작하는 쿠키 도메인도 받는다).
     */
    public boolean hasTargetHost(String domain) {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        String host = mUriHelper.getHost().toLowerCase(Locale.US);
        String target = domain.toLowerCase(Locale.US);
        if (target.startsWith(".")) {
            target = target.substring(1);
        }
        return host.equals(target) || host.endsWith("." + target);
    }

    /**
     * path 가 같으면 (대소문자 무시) true.
     */
    public boolean hasTargetPath(String path) {
        return path != null && mUriHelper.getPath().equalsIgnoreCase(path);
    }

    /**
     * pattern (정규식, 대소문자 무시) 이 path 나 URL 전체에서 찾아지면 true.
     */
    public boolean hasTargetPatternPath(String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return false;
        }
        try {
            Pattern compiled = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            return compiled.matcher(mUriHelper.getPath()).find() || compiled.matcher(mUrl).find();
        } catch (PatternSyntaxException e) {
            return mUrl.toLowerCase(Locale.US).contains(pattern.toLowerCase(Locale.US));
        }
    }

    /**
     * 브랜드 샵 페이지 (path 에 "/brand" 가 들어 있는 페이지).
     */
    public boolean isBrandShopPage() {
        return mUriHelper.getPath().toLowerCase(Locale.US).contains("/brand");
    }

    public boolean isWebProtocol() {
        String scheme = mUriHelper.getUri().getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public boolean isQoo10Scheme() {
        return "qoo10".equalsIgnoreCase(mUriHelper.getUri().getScheme());
    }
}
