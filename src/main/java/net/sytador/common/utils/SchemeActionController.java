/*
 * Turns a custom-scheme URI string into a call to one of the abstract handlers a subclass
 * implements. init stores the string and parses it at once. The method name is the text between
 * the first "//" and "?", and the query becomes a name-to-value map. An exact, case-sensitive
 * match against Constants picks the handler and the parameters it gets. Missing parameters reach
 * handlers as null, and an unknown method name calls no handler. A non-empty dummy parameter is
 * saved to preferences after dispatch, whatever the method. A string that is not a valid URI falls
 * back to execute with empty arguments.
 */
package net.sytador.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sytador.common.CommApplication;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.Log.QLog;
import net.sytador.qlibrary.contents.ContentsMultiLangCacheHelper;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 사용 방법<br>
 * SchemeActionController 를 클래스 상속받는다. <br>
 * 하단 추상 메소드를 상속 받은 객체에 맞게 로직 Override <br>
 * init 으로 스킴 데이터를 넘겨 로직 수행<br>
 */
public abstract class SchemeActionController {
    // 스킴 URI 결과 스트링
    private String data;

    /**
     * 스킴 URI 초기화 및 핸들링
     *
     * @param data    : URI 스트링
     */
    public void init(String data) {
        this.data = data;
        QLog.i("SchemeActionController", "scheme data = " + this.data);
        // Parsing runs synchronously inside init, so handlers are called on the caller's thread
        // before init returns.
        parseData();
    }

    private void parseData() {
        // A null result means the text is not valid URI syntax, and that case goes to the else
        // branch below.
        URI uri = getURI(this.data);
        String param = "";
        if (null != uri) {
            // 형식: scheme://moveTab?index=2&url=MD01010000&dummy=dummy
            List<NameValuePair> params = null;
            try {
                // Query values are percent-decoded as UTF-8. If this fails, parsing stops and
                // nothing is dispatched or saved.
                params = URLEncodedUtils.parse(uri, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            String methodName = null;
            try {
                // An exception here, such as for a string without "//", leaves methodName null. No
                // handler then runs, but the dummy check below still does.
                methodName = getMethodName(this.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            QLog.i("SchemeActionController", "scheme method = " + methodName);

            HashMap<String, String> paramMap = new HashMap<>();

            // When a parameter name repeats, the last value wins, because later puts overwrite
            // earlier ones.
            for (NameValuePair nameValuePair : params) {
                paramMap.put(nameValuePair.getName(), nameValuePair.getValue());
            }

            if (null != methodName && methodName.equals(Constants.METHOD_MOVETAB)) {
                moveTab(paramMap.get("index"), paramMap.get("url"));

            } else if (null != methodName && methodName.equals(Constants.METHOD_EXECUTE)) {
                execute(paramMap.get("type"), paramMap.get("url"));

            } else if (null != methodName && methodName.equals(Constants.METHOD_SEARCH)) {
                search(paramMap.get("keyword"));

            } else if (null != methodName && methodName.equals(Constants.METHOD_SEARCH_CATEGORY)) {
                // The entity's fields start empty, but each setter is given the map value, so
                // absent parameters become null here.
                CategoryInfoEntity cInfoEntity = new CategoryInfoEntity();
                cInfoEntity.setKeyword(paramMap.get("keyword"));
                cInfoEntity.setGroup_cd(paramMap.get("group_cd"));
                cInfoEntity.setGroup_nm(paramMap.get("group_nm"));
                cInfoEntity.setGdlc_cd(paramMap.get("gdlc_cd"));
                cInfoEntity.setGdlc_nm(paramMap.get("gdlc_nm"));
                cInfoEntity.setGdmc_cd(paramMap.get("gdmc_cd"));
                cInfoEntity.setGdmc_nm(paramMap.get("gdmc_nm"));
                cInfoEntity.setGdsc_cd(paramMap.get("gdsc_cd"));
                cInfoEntity.setGdsc_nm(paramMap.get("gdsc_nm"));
                searchCategory(cInfoEntity);

            } else if (null != methodName && methodName.equals(Constants.METHOD_SCANQR)) {
                executeScanQR();

            } else if (null != methodName && methodName.equals(Constants.METHOD_APP_PAY)) {
                String appPkg = paramMap.get("appPkg");
                String appKey = paramMap.get("appKey");
                String appCode = paramMap.get("appCode");
                String sdkVersion = paramMap.get("sdkVersion");
                String appSignature = paramMap.get("appSignature");
                String callbackUri = paramMap.get("callbackUri");
                String orderNo = paramMap.get("orderNo");
                String params2 = paramMap.get("params");
                String sign = paramMap.get("sign");

                // Only params falls back to an empty string. The other appPay arguments stay null
                // when absent.
                if (params2 != null) {
                    param = params2;
                }

                appPay(appPkg, appKey, appCode, sdkVersion, appSignature, callbackUri, orderNo, param, sign);

            } else if (null != methodName && methodName.equals(Constants.METHOD_APP_LOGIN_RESULT)) {
                String auth_key = paramMap.get("auth_key");
                String next_url = paramMap.get("next_url");
                appLoginResult(auth_key, next_url);

            } else if (null != methodName && methodName.equals(Constants.METHOD_KCP_PAY)) {
                // The whole original string is passed as an Android Uri instead of the parsed map.
                kcpCardPay(Uri.parse(data));
            }

            // dummy 가 있을 경우 preference 에 저장한다.
            if (!TextUtils.isEmpty(paramMap.get("dummy"))) {
                // The preference is written for any method name, including unknown ones, as long
                // as the value is non-empty.
                String dummy = paramMap.get("dummy");
                PreferenceManager.getInstance(CommApplication.sAppContext).setSchemeDummy(dummy);
                QLog.i("SchemeActionController", "scheme dummy = " + dummy);
            }

        } else {
            // Reached only when the string failed URI parsing. A non-empty but malformed string
            // still triggers execute("", "").
            if (!TextUtils.isEmpty(this.data)) {
                execute("", "");
            }
        }
    }

    private String getMethodName(String data) throws Exception {
        String methodName = null;
        // "//" 뒤부터 "?" 앞까지가 메소드 명

        String schemeData = data;
        String[] splitList = schemeData.split("//");
        int queryIndex = splitList[1].indexOf("?");
        methodName = queryIndex < 0 ? splitList[1] : splitList[1].substring(0, queryIndex);

        return methodName;
    }

    /**
     * Returns null instead of throwing when the text is not valid URI syntax.
     */
    private URI getURI(String data) {
        URI uri = null;

        try {
            uri = new URI(data);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * 탭 이동
     *
     * @param index 이동 할 INDEX (int 형)
     * @param url   이동 할 URL
     */
    public abstract void moveTab(String index, String url);

    /**
     * 분리 오픈 가능한 웹 이동
     *
     * @param type  오픈 할 페이지의 TYPE
     * @param url   이동 할 URL
     */
    public abstract void execute(String type, String url);

    /**
     * 검색 이동
     *
     * @param keyword 검색 키워드
     */
    public abstract void search(String keyword);

    /**
     * 카테고리 검색 이동
     */
    public abstract void searchCategory(CategoryInfoEntity cEntity);

    /**
     * 결제하기
     *
     * @param appPkg 호출한 앱의 package name
     */
    public abstract void appPay(String appPkg, String appKey, String appCode, String sdkVersion, String appSignature, String callbackUri, String orderNo, String param, String sign);

    /**
     * 로그인 결과로 인증 키와 다음 URL 을 전달
     *
     * @param auth_key : 인증 키
     */
    public abstract void appLoginResult(String auth_key, String next_url);

    /**
     * QR 코드 스캔하기
     */
    public abstract void executeScanQR();


    /**
     * kcp 결제 결과 처리
     */
    public abstract void kcpCardPay(Uri kcpCPayUri);


    /**
     * Constant
     */
    public class Constants {
        /**
         * These values are compared with equals against the parsed method name, so spelling and
         * case must match exactly, for example kcppay in lower case.
         */
        public static final String METHOD_MOVETAB = "moveTab";
        public static final String METHOD_EXECUTE = "execute";
        public static final String METHOD_SEARCH = "search";
        public static final String METHOD_SEARCH_CATEGORY = "searchCategory";
        public static final String METHOD_SCANQR = "scanQR";
        public static final String METHOD_APP_PAY = "appPay";
        public static final String METHOD_APP_LOGIN_RESULT = "appLoginResult";
        public static final String METHOD_KCP_PAY = "kcppay";
    }


    /**
     * 카테고리 Param 이 넘어왔을 때 받기용.
     */
    public class CategoryInfoEntity {

        /**
         * Each field defaults to "", but parseData's setters replace it with null when the
         * matching parameter is absent.
         */
        private String group_cd = "";
        private String group_nm = "";
        private String gdlc_cd = "";
        private String gdlc_nm = "";
        private String gdmc_cd = "";
        private String gdmc_nm = "";
        private String gdsc_cd = "";
        private String gdsc_nm = "";
        private String keyword = "";


        public String getGroup_cd() {
            return group_cd;
        }

        public void setGroup_cd(String group_cd) {
            this.group_cd = group_cd;
        }

        public String getGroup_nm() {
            return group_nm;
        }

        public void setGroup_nm(String group_nm) {
            this.group_nm = group_nm;
        }

        public String getGdlc_cd() {
            return gdlc_cd;
        }

        public void setGdlc_cd(String gdlc_cd) {
            this.gdlc_cd = gdlc_cd;
        }

        public String getGdlc_nm() {
            return gdlc_nm;
        }

        public void setGdlc_nm(String gdlc_nm) {
            this.gdlc_nm = gdlc_nm;
        }

        public String getGdmc_cd() {
            return gdmc_cd;
        }

        public void setGdmc_cd(String gdmc_cd) {
            this.gdmc_cd = gdmc_cd;
        }

        public String getGdmc_nm() {
            return gdmc_nm;
        }

        public void setGdmc_nm(String gdmc_nm) {
            this.gdmc_nm = gdmc_nm;
        }

        public String getGdsc_cd() {
            return gdsc_cd;
        }

        public void setGdsc_cd(String gdsc_cd) {
            this.gdsc_cd = gdsc_cd;
        }

        public String getGdsc_nm() {
            return gdsc_nm;
        }

        public void setGdsc_nm(String gdsc_nm) {
            this.gdsc_nm = gdsc_nm;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * 카테고리 그룹에 따른 하단 네비게이션 위치를 반환해주는 메소드.
         *
         * @return 하단 네비게이션 위치
         */
        public int getGroupPositionForCategory() {

            // Group codes 1 to 6 map to positions 0 to 5, code 10 maps to 6, and any other code
            // gives -1. For example "3" gives 2, "10" gives 6 and "7" gives -1. A group_cd that is
            // empty, null or not a number makes parseInt throw NumberFormatException.
            List<Integer> groupCodeList = Arrays.asList(1, 2, 3, 4, 5, 6, 10);
            int result = -1;
            int groupCode = Integer.parseInt(getGroup_cd());

            if (groupCodeList.contains(groupCode)) {
                if (groupCode == 10) groupCode = 7;
                result = groupCode - 1;
            }
            return result;
        }

        /**
         * 카테고리 코드 4뎁스 String 얻어주는 메소드
         */
        public String[] getCategoryCodes() {
            // Codes in the order group_cd, gdlc_cd, gdmc_cd, gdsc_cd. getCategoryNames uses the
            // same order.
            String[] result = new String[]{group_cd, gdlc_cd, gdmc_cd, gdsc_cd};
            return result;
        }


        /**
         * 카테고리 명 4뎁스 String 얻어주는 메소드
         */
        public String[] getCategoryNames() {

            // Each name is looked up by its own code, with the percent-decoded stored name as the
            // default.
            String[] result = new String[]{
                    getCategoryMultiLang(getGroup_cd(), getGroup_nm()),
                    getCategoryMultiLang(getGdlc_cd(), getGdlc_nm()),
                    getCategoryMultiLang(getGdmc_cd(), getGdmc_nm()),
                    getCategoryMultiLang(getGdsc_cd(), getGdsc_nm()),
            };
            return result;
        }

        // 카테고리명을 캐시처리된 것에서 가져오는 메소드
        private String getCategoryMultiLang(String code, String defStr) {
            String multiStr="";
            try {
                // A NullPointerException from the lookup is printed, and the name becomes an empty
                // string.
                multiStr = ContentsMultiLangCacheHelper.INSTANCE.getMultiLangTextByCode("CategoryMultiLang", code, Uri.decode(defStr));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return multiStr;
        }

    }

}
