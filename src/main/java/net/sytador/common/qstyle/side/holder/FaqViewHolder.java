/*
 * Holds the FAQ and ask-a-question buttons of the side menu, each opening a site board page
 * through the base holder's delayed web launch. changeState shows the ask section and its divider
 * only when logged in.
 */
package net.sytador.common.qstyle.side.holder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.qstyle.side.SideView;

public class FaqViewHolder extends SideBaseViewHolder implements View.OnClickListener {
    private RelativeLayout layoutFaq;
    private RelativeLayout layoutRequire;
    private Button btnFaq;
    private Button btnRequireForAsk;
    private View divider;

    /**
     * Starts true, so a first changeState(true) changes nothing and the views keep their inflated
     * visibility.
     */
    private boolean mIsLogin = true;

    public FaqViewHolder(View itemView, SideView.OnCategoryClickListener listener) {
        super(itemView, listener);
        init();
    }

    private void init() {
        layoutFaq = itemView.findViewById(R.id.layout_side_faq);
        layoutRequire = itemView.findViewById(R.id.layout_side_require);
        btnFaq = itemView.findViewById(R.id.btn_side_faq);
        btnRequireForAsk = itemView.findViewById(R.id.btn_side_require);
        divider = itemView.findViewById(R.id.divider);

        btnFaq.setOnClickListener(this);
        btnRequireForAsk.setOnClickListener(this);
    }

    public void changeState(boolean isLogin) {
        // Only a real change touches the views; the new state is stored afterwards.
        if (mIsLogin != isLogin) {
            if (isLogin) {
                layoutRequire.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                layoutRequire.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            itemView.requestLayout();
            mIsLogin = isLogin;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnFaq) {
            // Both URLs are built on the site URL from the application info, read at click time.
            String url = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc.event/Board/MobileQdesk.aspx?bpid=";
            startWebActivity(url + "113");
        } else if (v == btnRequireForAsk) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc.event/Board/MobileBoardDefault.aspx?bpid=113&open_option=I");
        }
    }
}
