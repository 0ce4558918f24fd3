/*
 * Renders option detail entries as text rows, building one TextView per position in code. Each row
 * shows the entry's client value, turns grey and struck through when its inventory flag is "N",
 * and gets a tinted background with a leading check drawable when selected. The selection name,
 * data level and option type given at construction are only stored and returned through getters.
 */
package net.sytador.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.OptionViewData;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.views.option.OptionView;

public class OptionDetailAdapter extends ArrayAdapter<OptionViewData.OptionDetailData> {

    /**
     * Context values kept for callers to read back; row rendering itself does not use them.
     */
    String selName;
    int dataLevel;
    OptionView.DetailOptionType optionType;

    public OptionDetailAdapter(Context context, int resource, List<OptionViewData.OptionDetailData> objects, int dataLevel, String selName, OptionView.DetailOptionType optionType) {
        super(context, resource, objects);
        this.dataLevel = dataLevel;
        this.selName = selName;
        this.mList = objects;
        this.optionType = optionType;
    }

    List<OptionViewData.OptionDetailData> mList;

    public String getSelName() {
        return selName;
    }

    public int getDataLevel() {
        return dataLevel;
    }

    public OptionView.DetailOptionType getDetailOptionType() {
        return optionType;
    }

    @Override
    public int getCount() {
        // A null list given to the constructor yields zero rows; otherwise the count comes from
        // ArrayAdapter's own backing list.
        if (mList != null) {
            return super.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not reused, so each row starts from
        // default styling before the rules below apply.
        TextView tv = new TextView(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setTextColor(Color.parseColor("#474343"));
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setMinHeight(QstyleUtils.dipToPx(getContext(), 39f));

        tv.setText(getItem(position).getSelClientValue());
        // Out-of-stock options are greyed out and struck through
        if(!TextUtils.isEmpty(getItem(position).getInventoryYn()) && getItem(position).getInventoryYn().equals("N")){
            tv.setTextColor(Color.parseColor("#b1b1b1"));
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Selection styling runs after the stock check and sets only background, padding and
        // drawables, so a selected out-of-stock row keeps its grey struck-through text.
        if (!getItem(position).isSelected()) {
            setUnSelectedView(tv);
        } else {
            setSelectedView(tv);
        }

        return tv;
    }

    private void setSelectedView(TextView tv) {
        setSelectedColor(tv);
        tv.setCompoundDrawablePadding(dpToPx(5));
        tv.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
    }

    private void setSelectedColor(TextView tv) {
        tv.setBackgroundColor(getContext().getResources().getColor(R.color.qstyle_option_alpha));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qstyle_op_select_option_select_check, 0, 0, 0);
    }

    /**
     * Counterpart to setSelectedView: resets the background to white and clears the check
     * drawable, with a wider left inset than the selected row's uniform 5dp.
     */
    private void setUnSelectedView(TextView tv) {
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(dpToPx(20), dpToPx(5), dpToPx(15), dpToPx(5));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private int dpToPx(int dp) {
        return QstyleUtils.dipToPx(getContext(), dp);
    }

    public void refreshAdapter(ArrayList<OptionViewData.OptionDetailData> list) {
        // Contents are replaced only when the adapter already holds rows; with a zero count the
        // incoming list is ignored. Before API 11 ArrayAdapter has no addAll, so items are added
        // one at a time.
        if (this.getCount() > 0) {
            this.clear();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                for (OptionViewData.OptionDetailData data: list) {
                    this.add(data);
                }
            }else{
                this.addAll(list);
            }
        }
    }
}
