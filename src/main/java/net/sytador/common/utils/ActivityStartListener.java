package net.sytador.common.utils;

/**
 * 프로젝트별로 다른 웹 액티비티 호출을 사용하는 곳에서 직접 처리하도록 하는 인터페이스.
 */
public interface ActivityStartListener {

    /**
     * The implementer decides which web activity opens this URL.
     */
    void startWebActivity(String url);

}
