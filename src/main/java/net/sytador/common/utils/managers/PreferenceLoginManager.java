/*
 * Keeps login state in the package-named SharedPreferences file: the login key, the keep-login
 * flag, the last login gender and adult flag, and the login info JSON, which getLoginInfoValue
 * parses with Gson into LoginInfoData. A second file named with a "preferences" suffix serves only
 * as a fallback. When a getter finds its value missing or at its default, it copies any value from
 * that file over, blanks it there and rereads, so values move across lazily on first read. All
 * writes use apply. setLoginInfoValue decodes a Base64 payload, derives gender and adult values
 * from it, stores the JSON and posts two EventBus events.
 */
package net.sytador.common.utils.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.utils.EventBusUtils.EventBusPostHelper;

public class PreferenceLoginManager {

    /**
     * Key names shared by both preference files; migration reads the same key from the old file.
     */
    class Constants {
        public final static String LOGIN_KEY_VALUE = "loginKeyValue";
        public final static String LOGIN_KEEP = "loginKeep";
        public final static String LAST_LOGIN_GENDER = "lastLoginGender";
        public final static String LAST_LOGIN_ADULT = "lastLoginAdult";
        public final static String LOGIN_INFO_JSON = "loginInfoJson";
    }

    private static volatile PreferenceLoginManager sLoginInstance;
    public static final boolean LAST_LOGIN_ADULT_NO_MEMBER = false;
    public static final String LAST_LOGIN_GENDER_NO_MEMBER = "";
    private SharedPreferences mPref;
    /**
     * Older preferences file, read only as a fallback; a value found there is copied into mPref
     * and blanked or reset to its default here.
     */
    private SharedPreferences mOldPref;


    public boolean isLogin() {
        // Logged in means the stored JSON parses to a non-null LoginInfoData; a parse error makes
        // getLoginInfoValue return null, so it counts as logged out.
        return getLoginInfoValue() != null;
    }

    public boolean isSellerUser() {
        LoginInfoData data = getLoginInfoValue();

        // False when there is no parsable login as well as for a non-seller.
        return data != null && data.isSeller();
    }

    private PreferenceLoginManager(Context context) {
        // Both files are opened once here, from the Context given to the first getInstance call.
        mPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mOldPref = context.getSharedPreferences(context.getPackageName() + "preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceLoginManager getInstance(Context context) {
        if (sLoginInstance == null) {
            synchronized (PreferenceLoginManager.class) {
                if (sLoginInstance == null) {
                    sLoginInstance = new PreferenceLoginManager(context);
                }
            }
        }

        return sLoginInstance;
    }

    public void setLoginInfoValue(String loginInfoValue, boolean isAllLoginInfo) {
        String loginInfoJsonValue = "";

        try {

            // A decode failure, including a null input, is caught and leaves the stored JSON
            // empty, which then makes isLogin false. The decoded bytes are turned into a String
            // with the platform default charset.
            byte[] data = Base64.decode(loginInfoValue, Base64.DEFAULT);
            loginInfoJsonValue = new String(data);
        } catch (Exception e) {
            loginInfoJsonValue = "";
        }

        // 로그인정보 all 파라미터로 받았을경우 전부 새로 세팅함
        if (isAllLoginInfo) {
            // Gender falls back to "U" and adult to false when the JSON is empty or unparsable. In
            // the other branch the adult flag is reset to false and the current gender is kept; it
            // is read through getLastLoginGenderValue, so a gender still held in the old file is
            // migrated first.
            String gender = getGenderWithLoginInfoJSON(loginInfoJsonValue);
            boolean isAdult = getAdultWithLoginInfoJSON(loginInfoJsonValue);

            setLastLoginValues(gender, isAdult);
        } else {
            // 아닐경우 성별만 널체크 해서 들어가게 기존 값을 파라미터로 넣어줌
            setLastLoginValues(getLastLoginGenderValue(), false);
        }

        SharedPreferences.Editor editor = mPref.edit();
        // An empty string is stored as is and reads back as logged out.
        editor.putString(Constants.LOGIN_INFO_JSON, loginInfoJsonValue);
        editor.apply();

        // Both events are posted after apply, which already makes the new JSON visible to readers
        // of mPref; neither event carries a payload.
        EventBusPostHelper.postEvent("Refresh_Login_info");

        EventBusPostHelper.postEvent("event_loginstate_changed");
    }


    public String getLoginKeyValue() {
        // Example: the current file is empty and the old file holds key K; K is written to the
        // current file and blanked in the old one, then returned. When both files are empty, "" is
        // returned.
        String key = mPref.getString(Constants.LOGIN_KEY_VALUE, "");
        if (TextUtils.isEmpty(key)) {
            key = mOldPref.getString(Constants.LOGIN_KEY_VALUE, "");
            if (!TextUtils.isEmpty(key)) {
                setLoginKeyValue(key);

                SharedPreferences.Editor oldEditor = mOldPref.edit();
                oldEditor.putString(Constants.LOGIN_KEY_VALUE, "");
                oldEditor.apply();

                key = mPref.getString(Constants.LOGIN_KEY_VALUE, "");
            }
        }
        return key;
    }

    public void setLoginKeyValue(String loginKeyValue) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LOGIN_KEY_VALUE, loginKeyValue);
        editor.apply();
    }

    public void clearLoginInfoForOld() {
        SharedPreferences.Editor oldEditor = mOldPref.edit();
        oldEditor.putString(Constants.LOGIN_KEY_VALUE, "");
        oldEditor.putString(Constants.LOGIN_INFO_JSON, "");
        oldEditor.apply();
    }

    public boolean isKeepLogin() {
        // The migration runs the other way here. Keep-login defaults to true in both files, so
        // only a false in the old file matters; it is copied over, and the old file is reset to
        // true.
        boolean result = mPref.getBoolean(Constants.LOGIN_KEEP, true);
        if (result) {
            boolean oldResult = mOldPref.getBoolean(Constants.LOGIN_KEEP, true);
            if (!oldResult) {
                setKeepLogin(oldResult);

                SharedPreferences.Editor oldEditor = mOldPref.edit();
                oldEditor.putBoolean(Constants.LOGIN_KEEP, true);
                oldEditor.apply();

                result = mPref.getBoolean(Constants.LOGIN_KEEP, true);
            }
        }
        return result;


    }

    public void setKeepLogin(boolean isKeepLogin) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(Constants.LOGIN_KEEP, isKeepLogin);
        editor.apply();
    }

    /**
     * The key and the keep flag are written in one edit, so they are applied together.
     */
    public void setLoginKeyValue(String loginKeyValue, boolean isKeepLogin) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LOGIN_KEY_VALUE, loginKeyValue);
        editor.putBoolean(Constants.LOGIN_KEEP, isKeepLogin);
        editor.apply();
    }

    /**
     * lastLoginGender 값 리턴
     */
    public String getLastLoginGenderValue() {
        // Same lazy migration as getLoginKeyValue; returns "" when neither file has a gender.
        String gender = mPref.getString(Constants.LAST_LOGIN_GENDER, "");
        if (TextUtils.isEmpty(gender)) {
            gender = mOldPref.getString(Constants.LAST_LOGIN_GENDER, "");
            if (!TextUtils.isEmpty(gender)) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putString(Constants.LAST_LOGIN_GENDER, gender);
                editor.apply();

                SharedPreferences.Editor oldEditor = mOldPref.edit();
                oldEditor.putString(Constants.LAST_LOGIN_GENDER, "");
                oldEditor.apply();

                gender = mPref.getString(Constants.LAST_LOGIN_GENDER, "");
            }
        }
        return gender;
    }

    public void setLastLoginValues(String gender, boolean isAdult) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LAST_LOGIN_GENDER, gender);
        editor.putBoolean(Constants.LAST_LOGIN_ADULT, isAdult);
        editor.apply();
    }

    public void setGenderValue(Context context, String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LAST_LOGIN_GENDER, value);
        editor.apply();
    }

    /**
     * lastLoginAdult 값 리턴 Y 또는 N 을 리턴함.
     */
    public String getLastLoginAdultValue() {
        // Only a true in the old file is migrated, since false is the default in both. The flag
        // comes back as "Y" or "N", the form VolleyRequestManager sends as a header value.
        boolean adultYn = mPref.getBoolean(Constants.LAST_LOGIN_ADULT, false);
        if (!adultYn) {
            boolean oldAdultYn = mOldPref.getBoolean(Constants.LAST_LOGIN_ADULT, false);
            if (oldAdultYn) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putBoolean(Constants.LAST_LOGIN_ADULT, oldAdultYn);
                editor.apply();

                SharedPreferences.Editor oldEditor = mOldPref.edit();
                oldEditor.putBoolean(Constants.LAST_LOGIN_ADULT, false);
                oldEditor.apply();

                adultYn = mPref.getBoolean(Constants.LAST_LOGIN_ADULT, false);
            }
        }

        if (adultYn) {
            return "Y";
        } else {
            return "N";
        }

    }

    /**
     * Same decoding and last-login update as setLoginInfoValue, but no events are posted, so
     * subscribers are not told the login info changed.
     */
    public void setLastLoginValue(String loginInfoValue, boolean isAllLoginInfo) {
        String loginInfoJsonValue = "";

        try {

            byte[] data = Base64.decode(loginInfoValue, Base64.DEFAULT);
            loginInfoJsonValue = new String(data);
        } catch (Exception e) {
            loginInfoJsonValue = "";
        }

        // 로그인정보 all 파라미터로 받았을경우 전부 새로 세팅함
        if (isAllLoginInfo) {
            String gender = getGenderWithLoginInfoJSON(loginInfoJsonValue);
            boolean isAdult = getAdultWithLoginInfoJSON(loginInfoJsonValue);

            setLastLoginValues(gender, isAdult);
        } else {
            // 아닐경우 성별만 널체크 해서 들어가게 기존 값을 파라미터로 넣어줌
            setLastLoginValues(getLastLoginGenderValue(), false);
        }

        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LOGIN_INFO_JSON, loginInfoJsonValue);
        editor.apply();
    }

    /**
     * 로그인 정보 json 문자열에서 성별값 리턴
     */
    private static String getGenderWithLoginInfoJSON(String loginInfoJSON) {
        // Returns "U" for null, blank or unparsable JSON; otherwise it returns whatever
        // LoginInfoData reports as the gender.
        String gender = "U";
        if (loginInfoJSON != null && !loginInfoJSON.trim().equals("")) {
            Gson gson = new Gson();
            LoginInfoData loginInfo;
            try {
                loginInfo = gson.fromJson(loginInfoJSON, LoginInfoData.class);
                if (loginInfo != null) {
                    gender = loginInfo.getGender();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return gender;
    }

    /**
     * 로그인 정보 json 문자열에서 성인인증 값 리턴
     */
    private static boolean getAdultWithLoginInfoJSON(String loginInfoJSON) {
        // Returns false for null, blank or unparsable JSON, parsing the string independently of
        // getGenderWithLoginInfoJSON.
        boolean is_adult = false;
        if (loginInfoJSON != null && !loginInfoJSON.trim().equals("")) {
            Gson gson = new Gson();
            LoginInfoData loginInfo;
            try {
                loginInfo = gson.fromJson(loginInfoJSON, LoginInfoData.class);
                if (loginInfo != null) {
                    is_adult = loginInfo.isAdult();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return is_adult;
    }

    public LoginInfoData getLoginInfoValue() {
        // Migrates the JSON string from the old file the same way getLoginInfoJson does before
        // parsing it.
        String jsonString = mPref.getString(Constants.LOGIN_INFO_JSON, "");
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = mOldPref.getString(Constants.LOGIN_INFO_JSON, "");
            if (!TextUtils.isEmpty(jsonString)) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putString(Constants.LOGIN_INFO_JSON, jsonString);
                editor.apply();

                SharedPreferences.Editor oldEditor = mOldPref.edit();
                oldEditor.putString(Constants.LOGIN_INFO_JSON, "");
                oldEditor.apply();

                jsonString = mPref.getString(Constants.LOGIN_INFO_JSON, "");
            }
        }

        LoginInfoData loginInfoData = null;
        Gson gson = new Gson();
        if (jsonString.equals("")) {
            loginInfoData = null;
        } else {
            try {
                // A parse error is logged and null is returned, the same as having no login.
                loginInfoData = gson.fromJson(jsonString, LoginInfoData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }

        return loginInfoData;
    }

    public String getLoginInfoJson() {
        // Returns the raw stored JSON, migrating it from the old file first; "" when neither file
        // has it.
        String jsonString = mPref.getString(Constants.LOGIN_INFO_JSON, "");
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = mOldPref.getString(Constants.LOGIN_INFO_JSON, "");
            if (!TextUtils.isEmpty(jsonString)) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putString(Constants.LOGIN_INFO_JSON, jsonString);
                editor.apply();

                SharedPreferences.Editor oldEditor = mOldPref.edit();
                oldEditor.putString(Constants.LOGIN_INFO_JSON, "");
                oldEditor.apply();

                jsonString = mPref.getString(Constants.LOGIN_INFO_JSON, "");
            }
        }

        return jsonString;
    }

    /**
     * 유저정보를 다시 저장할때 기존의 유저정보에서 정보를 가져가는 방식
     */
    public void setOpenAffiliateCode(String ocCode) {
        // The stored JSON is parsed again as a generic JsonObject, so keys outside the listed ones
        // survive. The listed keys are overwritten with the values read back through
        // LoginInfoData, and open_affiliate_code is set. Nothing is stored when there is no
        // parsable login.
        LoginInfoData loginInfoData = getLoginInfoValue();
        if (loginInfoData != null) {
            JsonObject jsonObject = new Gson().fromJson(getLoginInfoJson(), JsonObject.class);
            jsonObject.addProperty("email", loginInfoData.getUserEmail());
            jsonObject.addProperty("cust_nm", loginInfoData.getUserName());
            jsonObject.addProperty("gender", loginInfoData.getGender());
            jsonObject.addProperty("is_adult", loginInfoData.isAdult());
            jsonObject.addProperty("buyer_gr", loginInfoData.getUserGrade());
            jsonObject.addProperty("prime_club_yn", loginInfoData.isPrimeClubUser());
            jsonObject.addProperty("member_kind", loginInfoData.getMemberKind());
            jsonObject.addProperty("cust_img_path", loginInfoData.getProfileImgPath());
            jsonObject.addProperty("open_affiliate_code", ocCode);

            String jsonString = jsonObject.toString();

            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(Constants.LOGIN_INFO_JSON, jsonString);
            // No event is posted for this change.
            editor.apply();
        }
    }

    public void setOpenAffiliateInfo(String openAffiliateCode, String jsonString) {
        Gson gson = new Gson();
        // A null or empty jsonString makes fromJson return null, so nothing is stored; a malformed
        // one throws JsonSyntaxException out of this method.
        LoginInfoData locationAgreementInfo = gson.fromJson(jsonString, LoginInfoData.class);
        LoginInfoData loginInfoData = getLoginInfoValue();
        if (loginInfoData != null && locationAgreementInfo != null) {
            // Unlike setOpenAffiliateCode, this builds a fresh object, so only the keys listed
            // below remain in the stored JSON. The reviewer fields come from the jsonString
            // argument and the rest from the current login.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", loginInfoData.getUserEmail());
            jsonObject.addProperty("cust_nm", loginInfoData.getUserName());
            jsonObject.addProperty("gender", loginInfoData.getGender());
            jsonObject.addProperty("is_adult", loginInfoData.isAdult());
            jsonObject.addProperty("buyer_gr", loginInfoData.getUserGrade());
            jsonObject.addProperty("prime_club_yn", loginInfoData.isPrimeClubUser());
            jsonObject.addProperty("member_kind", loginInfoData.getMemberKind());
            jsonObject.addProperty("cust_img_path", loginInfoData.getProfileImgPath());
            jsonObject.addProperty("open_affiliate_code", openAffiliateCode);
            jsonObject.addProperty("reviwer_grade", locationAgreementInfo.getReviewerGrade());
            jsonObject.addProperty("reviwer_penname", locationAgreementInfo.getReviewerPanname());
            jsonObject.addProperty("reviwer_profile_img", locationAgreementInfo.getReviewerProfileImage());

            jsonString = jsonObject.toString();

            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(Constants.LOGIN_INFO_JSON, jsonString);
            editor.apply();
        }

    }
}
