/*
 * Shared payment-return state kept in a lazily created singleton: the scheme URI returned by an
 * external payment app (m_uriResult), progress m_nStat and the b_type flag. checkResult reads the
 * stored URI, first for a card result, then, while progress is PROGRESS_STAT_IN, for a transfer or
 * easy-pay result in checkFrom. Outcomes reach the registered ChangePaymentListener as a URL to
 * load or a message to finish with. The URI is cleared after each check.
 */
package net.sytador.common.newweb.kcp;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import net.sytador.common.utils.QstyleUtils;

public class KcpConstants {
    private static KcpConstants sInstance;

    public static KcpConstants getInstance() {
        if (sInstance == null) {
            synchronized (KcpConstants.class) {
                if (sInstance == null)
                    sInstance = new KcpConstants();
            }
        }
        return sInstance;
    }

    public boolean b_type;//리턴되는 스킴사용 플래그 - true : 스킴, false : http

    public final static int PROGRESS_STAT_NOT_START = 1;    // 표기 시작 안한상태
    public final static int PROGRESS_STAT_IN = 2;            // 표기 중 상태
    public final static int PROGRESS_DONE = 3;                // 표기 끝 상태
    /**
     * Starts at PROGRESS_STAT_NOT_START; checkFrom moves it to PROGRESS_DONE.
     */
    public int m_nStat;
    // Scheme url 수신을 위해 사용, Http url은 onNewIntent를 타지 않음
    public Uri m_uriResult;

    public KcpConstants() {
        b_type = false;
        m_nStat = PROGRESS_STAT_NOT_START;
    }

    public void checkResult(Context context) {
        // 1. 신용카드 ISP 인증 완료 체크
        if (m_uriResult != null) {
            // 신용 카드 결과 예시
            // getQueryParameter isp_res_cd = 0000 a = 5555666677778889 결재완료
            // getQueryParameter (isp_res_cd값이없음) 결제취소
            String isp_cd = (m_uriResult.getQueryParameter("isp_res_cd") == null) ? "" : m_uriResult.getQueryParameter("isp_res_cd");// 인증성공시 '0000'
            // A missing isp_res_cd became the empty string above, so it takes the cancel branch,
            // which only logs. Only 0000 loads the result page with query parameter a appended.
            if (isp_cd.equals("0000")) {
                Log.d("pay", "[PayDemoActivity] ISP Result = 0000");
                if (listener != null)
                    listener.webviewLoadUrl("http://smpay.kcp.co.kr/lds/smart_phone_linux_jsp/sample/card/samrt_res.jsp?result=OK&a=" + m_uriResult.getQueryParameter("a"));
            } else {
                Log.d("pay", "[PayDemoActivity] ISP Result = cancel");
            }
        }

        // 2. 계좌이체 ISP 인증 완료 체크
        if (getInstance().m_nStat == KcpConstants.PROGRESS_STAT_IN) {
            checkFrom(context);
            b_type = false;
        }

        // Cleared on every call so the same returned URI is not handled twice.
        m_uriResult = null;
    }

    // 계좌이체, ISP 간편 결제 체크
    private void checkFrom(Context context) {
        try {
            KcpConstants k = KcpConstants.getInstance();

            if (k.m_uriResult != null) {
                // Marked done before the key is validated, so error and cancel paths also leave
                // the in-progress state.
                KcpConstants.getInstance().m_nStat = KcpConstants.PROGRESS_DONE;

                // 계좌이체
                // getQueryParameter res_cd = 0000 res_msg = 정상처리되었습니다 approval_key = 11081916522797160000 isMobile = true bank_cash = B enc_cash_no = VT0010fbGm%2fWWQWJm5q3z2mhQ9WOose1YhbPL8SpFrHmnhIw%3d
                String approval_key = k.m_uriResult.getQueryParameter("approval_key");// 인증값

                // ISP 결제
                // getQueryParameter result = 8995994377427425508445828
                if (approval_key == null || approval_key.length() <= 4) {
                    if (listener != null)
                        listener.onFinishActivity("ISP 결제 오류");
                    return;
                }
                // The last four characters are the result code and the rest is the key. For a key
                // "ABCD0000", res_cd is "0000" and "ABCD" is sent on in the load URL. 3001
                // finishes as a user cancel, and any other code as another error.
                String res_cd = approval_key.substring(approval_key.length() - 4); // 인증성공시 res_cd=0000, 취소시 res_cd=3001
                Log.d("pay", "[PayDemoActivity] result=[" + approval_key + "]+res_cd=[" + res_cd + "]");
                if (res_cd.equals("0000")) {
                    approval_key = approval_key.substring(0, approval_key.length() - 4);
                    Log.d("pay", "[PayDemoActivity] approval_key=[" + approval_key + "]");
                    if (listener != null)
                        listener.webviewLoadUrl("https://smpay.kcp.co.kr/app.do?ActionResult=app&AppUrl=" + QstyleUtils.getSchemeString(context) + "&approval_key=" + approval_key);
                } else if (res_cd.equals("3001")) {
                    if (listener != null)
                        listener.onFinishActivity("ISP 결제 사용자 취소");
                } else {
                    if (listener != null)
                        listener.onFinishActivity("ISP 결제 기타 오류");
                }

            }
        } catch (Exception e) {

        } finally {
        }
    }

    /**
     * Optional; every callback is null-checked, so without a listener results are only logged or
     * dropped.
     */
    private ChangePaymentListener listener;

    public interface ChangePaymentListener {
        void webviewLoadUrl(String url);

        void onFinishActivity(String msg);
    }

    public void setChangePaymentListener(ChangePaymentListener listener) {
        this.listener = listener;
    }
}
