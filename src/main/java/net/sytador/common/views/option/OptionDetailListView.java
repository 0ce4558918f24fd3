/*
 * Shows a product's option choices as a scrolling list below a tappable "please select" header,
 * and sizes itself to the number of options. Handing an OptionDetailAdapter to setAdapter caches
 * it and its count, then sets the view height from that count. resetListView and removeAllData
 * post to the UI thread; they either clear every selection or empty the list, then restyle the
 * header and resize. onMeasure and layoutChildren compare the adapter count with the last measured
 * count and measure again when it changes.
 */
package net.sytador.common.views.option;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.adapter.OptionDetailAdapter;
import net.sytador.common.jsonentity.common.OptionViewData;
import net.sytador.common.utils.QstyleUtils;

/**
 * Option Detail list view.
 *
 */
public class OptionDetailListView extends ListView
{
    private OptionDetailAdapter mAdapter;
    /**
     * Height of one row in pixels, also used for the header; row count times this value sets the
     * list height.
     */
    private final int LIST_ROW_HEIGHT = QstyleUtils.dipToPx(getContext(), 40);
    private TextView mHeaderView;
    /**
     * Adapter count seen at the last measure; layoutChildren compares it with the current count.
     */
    private int mItemCount;

    public OptionDetailListView(Context context)
    {
        super(context);
        init();
    }

    public OptionDetailListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init(){
        // The listener returns true, so it consumes every touch itself and calls v.onTouchEvent
        // only while the view is shown.
        setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Keep the parent from intercepting touches while this list is being dragged.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                if (isShown()) {
                    v.onTouchEvent(event);
                }

                return true;
            }
        });

        // Adds the header during construction, before any adapter is set.
        setListHeaderView();

        setDivider(null);
        setSelector(new PaintDrawable(getContext().getResources().getColor(R.color.qstyle_option_alpha)));
        // Starts at a fixed 400 px height; setListViewSize later casts these params back to
        // LinearLayout.LayoutParams, so they must stay that type.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 400);

        setLayoutParams(lParams);
        setBackgroundResource(R.drawable.shopping_op_select_option_open_layer);

    }

    /**
     *  list header view 설정.
     */
    private void setListHeaderView() {
        mHeaderView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LIST_ROW_HEIGHT);
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setCompoundDrawablePadding(QstyleUtils.dipToPx(getContext(), 5));
        mHeaderView.setText(R.string.option_please_select);
        mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
        int paddingDimen = QstyleUtils.dipToPx(getContext(), 5);
        mHeaderView.setPadding(paddingDimen,
                paddingDimen,
                paddingDimen,
                paddingDimen);
        mHeaderView.setTextSize(13);

        setHeaderViewColor();

        addHeaderView(mHeaderView);
    }

    /**
     *
     * @return Header view.
     */
    public TextView getHeaderView() {
        return mHeaderView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter keeps the adapter set before it; any other adapter must be an
        // OptionDetailAdapter, or the cast throws.
        if(adapter != null) {
            mAdapter = (OptionDetailAdapter)adapter;
            mItemCount = mAdapter.getCount();
        }
        setListViewSize();
        super.setAdapter(mAdapter);
    }

    /**
     * list view의 사이즈 설정, 받아온 데이터의 size에 따라 주어진 사이즈 내에서만 늘어나게 한다.
     */
    private void setListViewSize(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();

        // Caps the height at six rows, meaning five items plus the header, so longer lists scroll.
        // With 80 px rows, seven items give 80*6+4 = 484 px and three items give 80*4+4 = 324 px.
        if(mAdapter.getCount() >= 5){
            layoutParams.height = (LIST_ROW_HEIGHT * 6) + 4; // FIXME hardcoding. 4:list view border height
        }else{
            layoutParams.height = (LIST_ROW_HEIGHT * (mAdapter.getCount()+1)) + 4; // FIXME hardcoding. 4: list view border height
        }

        setLayoutParams(layoutParams);
    }

    @Override
    public OptionDetailAdapter getAdapter() {
        return mAdapter;
    }

    /**
     *  list data reset.
     */
    public void resetListView() {
        // Option lists, and inventory lists at data level 0, keep their items and only lose their
        // selections; every other case empties the list.
        if((mAdapter.getDetailOptionType() == OptionView.DetailOptionType.inventory && mAdapter.getDataLevel() == 0) || mAdapter.getDetailOptionType() == OptionView.DetailOptionType.option){
            // The context must be an Activity, because the work is posted with runOnUiThread.
            Activity activity = (Activity)getContext();
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    ArrayList<OptionViewData.OptionDetailData> tmpList = new ArrayList<OptionViewData.OptionDetailData>();
                    OptionViewData.OptionDetailData optionData = null;
                    for(int i = 0; i < mAdapter.getCount(); i++){
                        optionData = (OptionViewData.OptionDetailData) mAdapter.getItem(i);
                        tmpList.add(optionData);
                        if(optionData.isSelected()) {
                            // tmpList.get(i) is the same object as optionData, because items are
                            // appended in index order.
                            tmpList.get(i).setSelected(false);
                        }
                    }

                    // Builds a new list of the same items rather than changing the adapter's own
                    // list, and lets refreshAdapter redraw it.
                    mAdapter.refreshAdapter(tmpList);
                    setSelectedHeaderView();
                }
            });
        }else{
            removeAllData();
        }
    }

    /**
     * list데이터 삭제 및 list view 재설정.
     */
    public void removeAllData(){
        Activity activity = (Activity)getContext();
        activity.runOnUiThread(new Runnable(){
            public void run() {
                if(mAdapter != null && mAdapter.getCount() > 0)
                    mAdapter.clear();
                setSelectedHeaderView();
                // Once the list is empty, the height drops to one row plus the border, which
                // leaves only the header.
                setListViewSize();
            }
        });
    }

    /**
     * header 설정.
     */
    public void setSelectedHeaderView(){
        setHeaderViewColor();
        int paddingDimen = QstyleUtils.dipToPx(getContext(), 5);
        mHeaderView.setCompoundDrawablePadding(paddingDimen);
        mHeaderView.setPadding(paddingDimen, paddingDimen, paddingDimen, paddingDimen);
    }

    /**
     * header 설정.
     */
    public void setUnSelectedHeaderView(){
        // Unselected style: white background, no icon, and padding of 20 dp on the left, 15 dp on
        // the right and 5 dp above and below.
        mHeaderView.setBackgroundColor(Color.WHITE);
        mHeaderView.setPadding(QstyleUtils.dipToPx(getContext(), 20), QstyleUtils.dipToPx(getContext(), 5), QstyleUtils.dipToPx(getContext(), 15), QstyleUtils.dipToPx(getContext(), 5));
        mHeaderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setHeaderViewColor() {
        mHeaderView.setBackgroundColor(getResources().getColor(R.color.qstyle_option_alpha));
        mHeaderView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qstyle_op_select_option_select_check, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Records the count that this measure pass used.
        mItemCount = (mAdapter == null)? 0 : mAdapter.getCount();
    }

    @Override
    protected void layoutChildren() {
        int count = (mAdapter == null)? 0 : mAdapter.getCount();
        if (count > 0){

            // If adapter count is changed, remeasure view size.
            if(count != mItemCount) {
                // Measures again when items were added or removed since the last measure; this
                // also updates mItemCount through onMeasure before the children are laid out.
                this.measure(this.getMeasuredWidthAndState(), this.getMeasuredHeightAndState());
            }
        }

        super.layoutChildren();
    }
}
