package net.sytador.common.camera.data;

import android.text.TextUtils;

/**
 * The page's request to the camera module (the "jsonData" extra of CameraActivity), as
 * StyleWebActivity.openQsquareItem builds it: tabType (comma separated tab codes CP, GP, CV, GV,
 * L, I, P), userType ("S" seller, "B" buyer), postUrl, myItemUrl, callback (the page's function
 * that gets the result), folder, basePath (file name prefix), width and height (upload size).
 */
public class CameraModuleData {
    private String tabType;
    private String userType;
    private String postUrl;
    private String myItemUrl;
    private String callback;
    private String folder;
    private String basePath;
    private String width;
    private String height;

    /**
     * Null when the page sent no tab codes, so TabMenuView uses its default tabs.
     */
    public String[] getTabList() {
        if (TextUtils.isEmpty(tabType)) {
            return null;
        }
        String[] tabs = tabType.split(",");
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = tabs[i].trim();
        }
        return tabs;
    }

    public String getUserType() {
        return userType;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getItemUrl() {
        return myItemUrl;
    }

    public String getCallback() {
        return callback;
    }

    public String getLinkCallbackData() {
        return callback;
    }

    public String getImageForder() {
        return folder;
    }

    public String getImageBasePath() {
        return basePath;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
