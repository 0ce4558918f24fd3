/*
 * Wires three side-menu text buttons from the item view to navigation actions from the base
 * holder. Two of them open a web page whose address is the configured site URL with a fixed path
 * appended. The third starts a separate activity through startQboxActivity.
 */
package net.sytador.common.qstyle.side.holder;

import android.view.View;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.qstyle.side.SideView;

public class SideIconHolder extends SideBaseViewHolder {
    public TextView sizeChart;
    public TextView qBox;
    public TextView qDesk;

    public SideIconHolder(View itemView, SideView.OnCategoryClickListener mListener) {
        super(itemView, mListener);

        sizeChart = itemView.findViewById(R.id.size_chart_btn);
        qBox = itemView.findViewById(R.id.side_qbox_btn);
        qDesk = itemView.findViewById(R.id.side_qdesk_btn);

        sizeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site URL is read on each click, not in the constructor, so a change to the
                // application info after binding is still used. The path begins with a slash and
                // is joined with no separator check.
                String siteUrl = CommApplication.sApplicationInfo.getSiteUrl();
                String dirString = "/gmkt.inc/Mobile/Goods/PopupExplainSize.aspx";
                String sizeChartUrl = siteUrl + dirString;
                startWebActivity(sizeChartUrl);
            }
        });

        qBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQboxActivity();
            }
        });

        itemView.getContext().getPackageName();

        qDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String siteUrl = CommApplication.sApplicationInfo.getSiteUrl();
                String dirString = "/gmkt.inc/Mobile/My/DashList.aspx";
                String sizeChartUrl = siteUrl + dirString;
                startWebActivity(sizeChartUrl);
            }
        });
    }
}
