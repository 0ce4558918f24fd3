/*
 * Makes the whole footer row one link to a full list web page. On a tap it reads the tab that
 * TodayListView reports as current and builds the matching page URL on the configured site
 * address. It then hands the URL to the listener, which opens it in a web screen.
 */
package net.sytador.common.qstyle.side.today.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.CommApplication;
import net.sytador.common.qstyle.side.today.TodayListView;

/**
 * TODAY Tab ViewPage-Footer ViewHolder, 클릭 시 현재 탭의 전체 목록 웹 페이지로 이동
 *
 */
public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TodayListView.TodayViewListener mListener;
    private Button btnSelect, btnSelectAll, btnCancel, btnDelete;
    private LinearLayout selectLayout, deleteLayout;

    public FooterViewHolder(View itemView, TodayListView.TodayViewListener listener) {
        super(itemView);
        mListener = listener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }

        // The tab is read at tap time, not at bind time, so the URL follows whichever tab is
        // showing when the user taps.
        TodayListView.Type currenctTab = TodayListView.getCurrentTab();
        String tabMoveUrl = "";
        if (currenctTab == TodayListView.Type.GOODS) {
            tabMoveUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/My/ViewToday.aspx";
        } else if (currenctTab == TodayListView.Type.THEME) {
            tabMoveUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/My/ViewToday.aspx?type=specials";
        } else if (currenctTab == TodayListView.Type.WISH) {
            tabMoveUrl = CommApplication.sApplicationInfo.getSiteUrl() + "/gmkt.inc/Mobile/My/WishList.aspx";
        }

        // If the current tab is none of the three types, the URL stays empty and that empty string
        // is still passed to the listener.
        mListener.onStartWebActivity(tabMoveUrl);
    }
}
