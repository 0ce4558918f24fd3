package net.sytador.qlibrary.contents;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * ContentsManager 설정. Builder 로만 만든다.
 */
public class ContentsManagerConfiguration {
    private final Context mContext;
    private String mOpenApiUrl;
    private final String mApiKey;
    private final String mAppCode;
    private final RequestQueue mRequestQueue;
    private String mUserAgent = "";
    private String mContentsVersionFileName = "contents_version.json";
    private String mDefaultContentsDir = "__defaultContentsZip";
    private String mContentsVersionMethodName = "GetContentsVersion";

    private ContentsManagerConfiguration(Builder builder) {
        mContext = builder.mContext.getApplicationContext() != null ? builder.mContext.getApplicationContext() : builder.mContext;
        mOpenApiUrl = builder.mOpenApiUrl;
        mApiKey = builder.mApiKey;
        mAppCode = builder.mAppCode;
        mRequestQueue = builder.mRequestQueue;
        if (builder.mUserAgent != null) mUserAgent = builder.mUserAgent;
        if (builder.mContentsVersionFileName != null) mContentsVersionFileName = builder.mContentsVersionFileName;
        if (builder.mDefaultContentsDir != null) mDefaultContentsDir = builder.mDefaultContentsDir;
        if (builder.mContentsVersionMethodName != null) mContentsVersionMethodName = builder.mContentsVersionMethodName;
    }

    /**
     * 컨텐츠 서버(open API) 주소가 바뀌었을 때 호출. 이후의 버전 확인부터 새 주소를 쓴다.
     */
    public synchronized void updateOpenApiURL(String openApiUrl) {
        mOpenApiUrl = openApiUrl;
    }

    public synchronized String getOpenApiUrl() {
        return mOpenApiUrl;
    }

    public Context getContext() {
        return mContext;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getAppCode() {
        return mAppCode;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getContentsVersionFileName() {
        return mContentsVersionFileName;
    }

    public String getDefaultContentsDir() {
        return mDefaultContentsDir;
    }

    public String getContentsVersionMethodName() {
        return mContentsVersionMethodName;
    }

    public static class Builder {
        private final Context mContext;
        private final String mOpenApiUrl;
        private final String mApiKey;
        private final String mAppCode;
        private final RequestQueue mRequestQueue;
        private String mUserAgent;
        private String mContentsVersionFileName;
        private String mDefaultContentsDir;
        private String mContentsVersionMethodName;

        public Builder(Context context, String openApiUrl, String apiKey, String appCode, RequestQueue requestQueue) {
            mContext = context;
            mOpenApiUrl = openApiUrl;
            mApiKey = apiKey;
            mAppCode = appCode;
            mRequestQueue = requestQueue;
        }

        public Builder userAgent(String userAgent) {
            mUserAgent = userAgent;
            return this;
        }

        public Builder contentsVersionFileName(String fileName) {
            mContentsVersionFileName = fileName;
            return this;
        }

        /**
         * 기본 zip 을 풀어 두는 폴더 이름 (앱의 files 폴더 아래).
         */
        public Builder setDefaultContentsDir(String dirName) {
            mDefaultContentsDir = dirName;
            return this;
        }

        public Builder contentsVersionMethodName(String methodName) {
            mContentsVersionMethodName = methodName;
            return this;
        }

        public ContentsManagerConfiguration build() {
            return new ContentsManagerConfiguration(this);
        }
    }
}
