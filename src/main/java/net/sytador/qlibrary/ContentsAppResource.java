package net.sytador.qlibrary;

/**
 * 컨텐츠 ContentsAppInfo/Contents.json 으로 채워지는 앱 리소스 정보의 바탕 클래스.
 * 필드는 앱의 하위 클래스가 가진다 (같은 JSON 이름의 필드가 두 번 선언되면 Gson 이 거부한다).
 */
public class ContentsAppResource {

    /**
     * 페이지 로그 (최근 본 페이지) 를 남길 URL 의 정규식 (UriChecker.hasTargetPatternPath 에 넘긴다).
     * JSON: {"validLogPattern": "...", "invalidLogPattern": "..."}
     */
    public static class PageLogPattern {
        private String validLogPattern;
        private String invalidLogPattern;

        public String getValidLogPattern() {
            return validLogPattern;
        }

        public String getInvalidLogPattern() {
            return invalidLogPattern;
        }
    }
}
