/*
 * Runs the header row of a tab list, switching between a default layout and an edit layout that
 * offers select-all, cancel and delete. Mode changes travel two ways. A user tap calls the
 * listener's onClickSelectMode so the owner can redraw the items. The owner calls bindData on each
 * rebind, which resets the header to the default layout unless the list is in select mode. Both
 * mode switches clear the select-all check, grey out delete and relabel the all-items button for
 * the current tab. The only state kept here is the tab and the select-all flag.
 */
package net.sytador.common.qstyle.side.today.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.R;
import net.sytador.common.qstyle.side.today.TodayListView;
import net.sytador.common.utils.QstyleUtils;

/**
 * TODAY Tab ViewPage-Header ViewHolder (편집, 전체 선택, 삭제, 전체 보기)
 *
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TodayListView.TodayViewListener mListener;

    private RelativeLayout defaultLayout, editLayout;
    private LinearLayout btnSelectAll;
    private TextView btnEdit, btnCancel, btnDelete, btnAllItem;

    private ImageView ivCheck;
    /**
     * Set only by bindData. Until the first bind it is null, so initSelect leaves the all-items
     * button as it was inflated from the layout.
     */
    private TodayListView.Type mCurrenctTab;

    /**
     * Mirrors the select-all check icon. Each tap on btnSelectAll toggles it, and every mode
     * switch clears it through initSelect.
     */
    private boolean isCheckAll = false;

    public HeaderViewHolder(View itemView, TodayListView.TodayViewListener listener) {
        super(itemView);
        mListener = listener;

        init();
    }

    private void init() {
        defaultLayout = (RelativeLayout) itemView.findViewById(R.id.default_layout);
        editLayout = (RelativeLayout) itemView.findViewById(R.id.edit_layout);

        btnEdit = (TextView) itemView.findViewById(R.id.btn_edit);
        btnSelectAll = (LinearLayout) itemView.findViewById(R.id.btn_select_all);
        btnCancel = (TextView) itemView.findViewById(R.id.btn_cancel);
        btnDelete = (TextView) itemView.findViewById(R.id.btn_delete);
        btnAllItem = (TextView) itemView.findViewById(R.id.btn_allItem);

        ivCheck = (ImageView) itemView.findViewById(R.id.item_check);
        ivCheck.setImageResource(R.drawable.btn_today_check_n);

        btnEdit.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnAllItem.setOnClickListener(this);

        isCheckAll = false;

        //default Text set
        activateSelectMode();
    }

    private Context getContext() {
        return itemView.getContext();
    }

    /**
     * 기본 선택 버튼만 있는 화면으로 초기화
     */
    private void activateSelectMode() {
        defaultLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        // Resetting the selection here means that entering or leaving edit mode always starts with
        // nothing checked and delete greyed out.
        initSelect();
    }

    /**
     * 선택한 Item 삭제 모드
     */
    private void activateDeleteMode() {
        defaultLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        initSelect();
    }

    /**
     * Item 삭제 버튼 활성/비활성 색상 변경
     *
     * @param isEnable 활성 여부
     */
    public void setBtnDelete(boolean isEnable) {
        // Only the text colour changes. The button keeps its click listener either way, so a tap
        // still reaches onClickDelete.
        if (isEnable) {
            btnDelete.setTextColor(getContext().getResources().getColor(R.color.app_basic_color));
        } else {
            btnDelete.setTextColor(Color.parseColor("#c2c2c2"));
        }
    }

    /**
     * 편집 모드 해제 후 기본 선택 모드로 전환
     */
    public void setSelectMode() {
        // The listener hears that edit mode is off before the header swaps layouts. This method is
        // public, so the owner can also return the header to default, not only the cancel button.
        if (mListener != null) {
            mListener.onClickSelectMode(false);
        }

        activateSelectMode();
    }

    private void setEditMode() {
        // Reached only from the edit button. It tells the listener edit mode is on, then shows the
        // edit layout.
        if (mListener != null) {
            mListener.onClickSelectMode(true);
        }

        activateDeleteMode();
    }

    /**
     * init Select Item
     */
    private void initSelect() {
        isCheckAll = false;
        ivCheck.setImageResource(R.drawable.btn_today_check_n);
        setBtnDelete(isCheckAll);
        // GOODS and THEME get their own label with a trailing arrow and a 5dp gap. WISH gets a
        // leading wish-list icon, a 3dp gap and a trailing space in the text. Any other tab value,
        // null included, leaves the button unchanged.
        if (mCurrenctTab == TodayListView.Type.GOODS) {
            btnAllItem.setText(getContext().getString(R.string.today_all_items));
            btnAllItem.setCompoundDrawablePadding(QstyleUtils.dipToPx(getContext(), 5));
            btnAllItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_today_arrow, 0);
        } else if (mCurrenctTab == TodayListView.Type.THEME) {
            btnAllItem.setText(getContext().getString(R.string.today_all_specials));
            btnAllItem.setCompoundDrawablePadding(QstyleUtils.dipToPx(getContext(), 5));
            btnAllItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_today_arrow, 0);
        } else if (mCurrenctTab == TodayListView.Type.WISH) {
            btnAllItem.setText(getContext().getString(R.string.today_wish_items) + " ");
            btnAllItem.setCompoundDrawablePadding(QstyleUtils.dipToPx(getContext(), 3));
            btnAllItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_today_wishlisticon, 0, R.drawable.btn_today_arrow, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each button wired in init takes its own branch. Taps
        // from any other view do nothing.
        if (v == btnEdit) {
            setEditMode();
        } else if (v == btnCancel) {
            setSelectMode();
        } else if (v == btnSelectAll) {
            // Without a listener the tap is ignored entirely, and the check icon does not change
            // either.
            if (mListener != null) {
                isCheckAll = !isCheckAll;

                if (isCheckAll) {
                    ivCheck.setImageResource(R.drawable.btn_today_check_s);
                } else {
                    ivCheck.setImageResource(R.drawable.btn_today_check_n);
                }

                // Sends the new state. The first tap after a mode switch sends true and the next
                // sends false.
                mListener.onClickAllSelectMode(isCheckAll);
            }
        } else if (v == btnDelete) {
            if (mListener != null) {
                mListener.onClickDelete();
            }
        } else if (v == btnAllItem) {
            if (mListener != null) {
                mListener.onClickMoveTap();
            }
        }
    }

    public void bindData(boolean isSelectMode, TodayListView.Type currentTab) {
        // The tab must be stored before activateSelectMode runs, because initSelect reads it to
        // label the all-items button.
        this.mCurrenctTab = currentTab;

        // When isSelectMode is true, the header keeps its current layout and select-all check
        // across the rebind.
        if (!isSelectMode) {
            activateSelectMode();
        }
    }
}
