/*
 * Builds and drives an option-picking form inside a ScrollView that sits inside a SlidingDrawer.
 * For each inventory or option group it adds a title view followed directly by a hidden detail
 * list. It then adds text-option title/EditText pairs with a confirm button, a selected-items list
 * and a bottom spacer. focusedChildIndex tracks the open list, which is the child right after its
 * title. Taps and programmatic selections update those children and push choices into
 * OptionViewDataManager, calling out through JavascriptExecutor. Inventory levels are chained:
 * choosing a non-last level marks the next title as loading until setNextOneDetailOptionList
 * supplies its rows. setOptionViewDataManager must run before setOptionView, and setOptionView
 * before setSelctedOption or changeSelectedQty.
 */
package net.sytador.common.views.option;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.adapter.OptionDetailAdapter;
import net.sytador.common.jsonentity.common.OptionViewData;
import net.sytador.common.jsonentity.common.OptionViewData.OptionDetailData;
import net.sytador.common.jsonentity.common.OptionViewData.OptionInitData;
import net.sytador.common.jsonentity.common.OptionViewDataManager;
import net.sytador.common.utils.QstyleUtils;

/**
 * Index arithmetic throughout relies on each detail group occupying two adjacent children: a title
 * at index t and its list at t + 1, with groups added back to back.
 */
public class OptionView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Selects the flow in onItemClick and setSelectedOption: inventory lists form chained levels
     * whose later rows arrive asynchronously, while option lists are independent and confirmed
     * through the check listener.
     */
    public enum DetailOptionType {
        inventory, option
    }

    /**
     * Collects the chosen inventory, option and text values and sends them; setTextOptionView and
     * every selection path dereference it, so it must be set first.
     */
    private OptionViewDataManager mOptionViewDataManager;

    /**
     * Index of the currently open detail list, which is its title's index plus one; 0 means no
     * list is open, and getSelectedListAdapter sets -1 when no list matches.
     */
    int focusedChildIndex;
    /**
     * Created only in setOptionView, so methods that use it directly fail if called earlier.
     */
    private OptionSelectedListView mSelectedListView;

    /**
     * Replaced by each selectOption call that gets past its checks, so a later checkResult call
     * always completes the most recent pending choice.
     */
    private OptionCheckListener mOptionCheckListener;
    private OptionDrawer.JavascriptExecutor mJavascriptExecutor;
    /**
     * Handler bound to the thread that built the view; every delayed or deferred scroll is posted
     * through it.
     */
    private Handler scrollHandler;
    /**
     * Set on a touch-down in a text field so that only touch-driven focus triggers the
     * drawer-open-and-scroll, not focus given in code.
     */
    private boolean isEditTextTouch = false;
    /**
     * Most recently added text field; hideKeyboard uses its window token and does nothing while it
     * is null.
     */
    private EditText mLastEditText;

    public interface OptionCheckListener {
        public void checkResult(boolean isSelectable);
    }


    public OptionView(Context context) {
        super(context);
        init();
    }

    public OptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Stacks children vertically with 24dp side padding and 10dp top and bottom padding.
     */
    private void init() {
        scrollHandler = new Handler();
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(dpToPx(24), dpToPx(10), dpToPx(24), dpToPx(10));
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public OptionCheckListener getOptionCheckListener() {
        return mOptionCheckListener;
    }

    public void setJavascriptExecutor(OptionDrawer.JavascriptExecutor mJavascriptExecutor) {
        this.mJavascriptExecutor = mJavascriptExecutor;
    }

    public void setOptionViewDataManager(OptionViewDataManager optionViewDataManager) {
        this.mOptionViewDataManager = optionViewDataManager;
    }

    /**
     * Child order produced here is inventory groups, option groups, text options with the confirm
     * button, the selected list, then the spacer; the index math elsewhere depends on the
     * title/list pairs coming first.
     */
    public void setOptionView(OptionViewData optionViewData) {
        setDetailOptionView(optionViewData.getInventoryDataList(), DetailOptionType.inventory);
        setDetailOptionView(optionViewData.getOptionDataList(), DetailOptionType.option);
        setTextOptionView(optionViewData.getTextOptionDataList());
        mSelectedListView = new OptionSelectedListView(getContext());
        // When a quantity field gains focus, after 500 ms it opens the drawer and scrolls to the
        // list's own offset plus the field's offset inside the list.
        mSelectedListView.setQtyFocusListener(new OptionSelectedListView.QtyFocusListener() {
            @Override
            public void onFocused(final View v) {

                scrollHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getOptionDrawer and the ScrollView cast both assume this view's parent
                        // is a ScrollView whose parent is the SlidingDrawer.
                        getOptionDrawer().openDrawer();
                        ((ScrollView) getParent()).smoothScrollTo(0, mSelectedListView.getTop() + v.getTop());
                    }
                }, 500);
            }
        });
        // Hidden until setSelctedOption finds at least one selected entry.
        mSelectedListView.setVisibility(View.GONE);
        addView(mSelectedListView);

        // 하단 여백 추가
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(50)));
        addView(view);

        invalidate();
    }

    /**
     * Null quantity or multi-option data hides the selected list; otherwise it is shown and
     * rebuilt only when the selected list is non-null and non-empty.
     */
    public void setSelctedOption(OptionViewData.QtyData qtyData, OptionViewData.MultiOptionData multiOptionData) {
        if (multiOptionData == null || qtyData == null) {
            mSelectedListView.setVisibility(View.GONE);
            return;
        }

        int selectedCount = multiOptionData.getSelectedOptionCnt();
        ArrayList<OptionViewData.SelectedOptionData> selectedOptionList = multiOptionData.getSelectedOptionList();
        if (selectedOptionList != null && selectedOptionList.size() > 0) {
            mSelectedListView.setVisibility(View.VISIBLE);
            mSelectedListView.initView(selectedCount, qtyData, selectedOptionList, mJavascriptExecutor);
        } else {
            mSelectedListView.setVisibility(View.GONE);
        }
    }

    /**
     * After 550 ms, scrolls to the drawer's current top plus the selected list's bottom edge, but
     * only when that list has rows.
     */
    public void moveScrollToAddItem() {

        scrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mSelectedListView == null)
                    return;
                if (mSelectedListView.getChildCount() > 0) {
                    // View.MeasureSpec.getSize keeps only the size bits of the value passed in.
                    int height = View.MeasureSpec.getSize(mSelectedListView.getBottom());

                    ((ScrollView) getParent()).smoothScrollTo(0, getOptionDrawer().getCurrentTop() + height);


                }
            }
        }, 550);
    }

    /**
     * Scrolls the enclosing ScrollView back to the top after 200 ms.
     */
    public void moveScrollToTop() {
        scrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) getParent()).smoothScrollTo(0, 0);
            }
        }, 200);
    }

    /**
     * Passes the new quantities straight to the selected list, which must already exist.
     */
    public void changeSelectedQty(ArrayList<OptionViewData.SelectedOptionData> selectedOptionData, OptionViewData.QtyData qtyData) {
        mSelectedListView.changeSelectedQty(selectedOptionData, qtyData);
    }

    /**
     * Added once, after all text fields. A tap stores the current text values before sending; if
     * the manager reports the data as not sendable, an alert asks the user to choose options.
     */
    private void setComfirmButton() {
        TextView titleView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = dpToPx(25);
        params.topMargin = dpToPx(20);
        titleView.setLayoutParams(params);

        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundResource(R.drawable.shopping_btn_option_comfirm);
        titleView.setMinHeight(0);
        titleView.setMinWidth(0);
        titleView.setTextSize(13);
        titleView.setTextColor(Color.parseColor("#28b0cd"));
        titleView.setPadding(dpToPx(25), 0, dpToPx(25), 0);
        titleView.setText(R.string.option_confirm);
        titleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setOtherOptionValue();
                boolean isSendable = mOptionViewDataManager.sendAddMultiOptionData(mJavascriptExecutor);
                if (!isSendable) {
                    showSelectOptionAlert();
                }
            }
        });
        addView(titleView);
    }

    /**
     * Gathers the trimmed text of every EditText child in child order, which matches the order of
     * the text-option groups. A blank field contributes an empty string.
     */
    private void setOtherOptionValue() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                String text = ((EditText) getChildAt(i)).getText().toString().trim();
                list.add(text);
            }
        }
        mOptionViewDataManager.setAddMultiTextOptionData(list);
    }

    /**
     * Returns each title to its initial state, empties and hides every detail list, and clears
     * every text field. focusedChildIndex and nextInventoryIndex are left as they are.
     */
    public void resetView() {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof OptionTitleView) {
                    ((OptionTitleView) getChildAt(i)).resetTitleView();
                } else if (getChildAt(i) instanceof OptionDetailListView) {
                    ((OptionDetailListView) getChildAt(i)).resetListView();
                    getChildAt(i).setVisibility(View.GONE);
                } else if (getChildAt(i) instanceof EditText) {
                    ((EditText) getChildAt(i)).setText("");
                    getChildAt(i).clearFocus();
                    // Each cleared field resets the manager's text-complete flag to false.
                    mOptionViewDataManager.getAddMultiOptionData().setTextOptionFull(false);
                    hideKeyboard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the stack trace is printed and the whole pass runs again from the
            // first child.
            resetView();
        }
    }

    /**
     * Two casts up the hierarchy: this view, then the ScrollView, then the drawer. A different
     * nesting throws ClassCastException.
     */
    public SlidingDrawer getOptionDrawer() {
        return (SlidingDrawer) this.getParent().getParent();
    }

    private void showSelectOptionAlert() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.option_select_message).setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).show();
    }

    /**
     * Any window token from this window works for hiding the soft keyboard, so the last created
     * field is used.
     */
    public void hideKeyboard() {
        if (mLastEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mLastEditText.getWindowToken(), 0);
        }
    }

    /**
     * With no text options nothing is added here, including the confirm button.
     */
    private void setTextOptionView(ArrayList<OptionInitData> initDataList) {
        if (initDataList == null || initDataList.size() <= 0)
            return;

        // Text input starts out not complete before any field is filled.
        mOptionViewDataManager.getAddMultiOptionData().setTextOptionFull(false);

        // Each group adds a bold title immediately followed by its single-line field.
        for (OptionInitData initData : initDataList) {
            setTextOptionTitle(initData.getSelName());
            setTextOptionEditText();
        }

        setComfirmButton();
    }

    private void setTextOptionTitle(final String title) {
        TextView titleView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(10);
        params.bottomMargin = dpToPx(5);
        titleView.setLayoutParams(params);
        titleView.setTextColor(Color.parseColor("#474343"));
        titleView.setTextSize(13);
        titleView.setTypeface(null, Typeface.BOLD);

        titleView.setText(title);
        addView(titleView);
    }

    private void setTextOptionEditText() {
        EditText editText = new EditText(getContext());
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setBackgroundResource(R.drawable.shopping_op_select_option_bar);
        editText.setSingleLine();
        editText.setClickable(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        // Returning false lets the normal touch handling continue, so the field still takes focus
        // and places the cursor.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isEditTextTouch = true;
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Scrolls only when focus came from a touch. The flag is cleared as soon as the
                // scroll is scheduled. After 500 ms the scroll target is the field's top minus
                // half its height, so a 40px field at top 800 scrolls to 780.
                if (hasFocus && isEditTextTouch) {
                    scrollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOptionDrawer().openDrawer();
                            ((ScrollView) v.getParent().getParent()).smoothScrollTo(0, v.getTop() - v.getHeight() / 2);
                        }
                    }, 500);
                    isEditTextTouch = false;
                }
            }
        });

        mLastEditText = editText;
        addView(editText);
    }

    /**
     * Null or empty lists add nothing; null groups are skipped. Each remaining group adds exactly
     * one title and one list, keeping the pair layout.
     */
    private void setDetailOptionView(ArrayList<OptionInitData> initDataList, DetailOptionType type) {
        if (initDataList == null || initDataList.size() <= 0)
            return;
        for (OptionInitData initData : initDataList) {
            if (initData == null) {
                continue;
            }
            addOneDetailOptionTitle(initData);
            addOneDetailOptionList(initData.getOptionDatailList(), initData.getLevel(), initData.getSelName(), type);
        }
    }

    /**
     * The title shows the group's client name, and its taps go to onClick.
     */
    private void addOneDetailOptionTitle(OptionInitData initData) {
        OptionTitleView titleView = new OptionTitleView(getContext(), initData.getSelClientName());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = QstyleUtils.dipToPx(getContext(), 10);
        titleView.setLayoutParams(params);
        titleView.setOnClickListener(this);
        addView(titleView);
    }

    /**
     * The adapter carries the level, name and type, so onItemClick and the other handlers can
     * recover them from the list without extra lookups.
     */
    private void addOneDetailOptionList(ArrayList<OptionDetailData> dataList, int level, String name, DetailOptionType type) {
        OptionDetailListView listView = new OptionDetailListView(getContext());
        OptionDetailAdapter adapter = new OptionDetailAdapter(getContext(), 0, dataList, level, name, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVisibility(View.GONE);
        addView(listView);
    }

    /**
     * Toggles the list under a tapped title. Any open list is closed first. Tapping the title of
     * the already-open list leaves everything closed and sets focusedChildIndex to 0. Otherwise
     * the list at the title's index plus one is opened, and the view scrolls to the title's top
     * minus its height minus 20dp. For example, top 600, height 48 and 20dp equal to 60px give
     * 492.
     */
    @Override
    public void onClick(final View v) {

        hideKeyboard();
        v.requestFocus();
        closeChildList();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == v) {
                if (focusedChildIndex == i + 1) {
                    focusedChildIndex = 0;
                } else {
                    // The title's right-hand image is switched only while no value is chosen, so a
                    // chosen title keeps its look.
                    if (!v.isSelected()) {
                        ((OptionTitleView) v).setRightImage(true);
                    }
                    focusedChildIndex = i + 1;
                    getChildAt(focusedChildIndex).setVisibility(View.VISIBLE);
                    scrollHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollView) v.getParent().getParent()).smoothScrollTo(0, v.getTop() - v.getHeight() - QstyleUtils.dipToPx(getContext(), 20));
                        }
                    });
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Hides the open list without changing focusedChildIndex, which callers then overwrite. The
     * title's image reverts only if the title holds no chosen value.
     */
    private void closeChildList() {
        if (focusedChildIndex > 0) {
            if (!getChildAt(focusedChildIndex - 1).isSelected()) {
                ((OptionTitleView) getChildAt(focusedChildIndex - 1)).setRightImage(false);
            }
            getChildAt(focusedChildIndex).setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 is the row ahead of the data, so it clears the group. Data row p maps to adapter
     * item p - 1. Data taps are ignored unless a list is open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        OptionDetailAdapter adapter = (OptionDetailAdapter) parent.getAdapter();

        if (position == 0) {
            resetItemUnselectedState((OptionDetailAdapter) parent.getAdapter());
        } else if (position > 0 && focusedChildIndex > 0) {
            OptionDetailData optionSelectedData = adapter.getItem(position - 1);
            int dataLevel = adapter.getDataLevel();
            String clientValue = ((TextView) v).getText().toString();
            if (adapter.getDetailOptionType() == DetailOptionType.inventory) {
                // A non-last inventory level is committed at once and the next level is requested.
                // With a last level of 3, a tap at level 1 takes this path (2 <= 3), while a tap
                // at level 3 goes to selectOption (4 > 3) and waits for the check result.
                if (dataLevel + 1 <= mOptionViewDataManager.getLastLevel()) {
                    setItemSelectedState(clientValue, position, adapter);
                    setNextTitleReady();
                    // The chosen value is wrapped in single quotes before it is handed to the
                    // manager with the executor.
                    String selectedValue = "'" + optionSelectedData.getSelValue() + "'";
                    mOptionViewDataManager.sendSelectInventoryData(dataLevel, selectedValue, mJavascriptExecutor);
                    mOptionViewDataManager.setAddMultiInventoryData(dataLevel, adapter.getSelName(), optionSelectedData);
                } else {
                    selectOption(clientValue, position, adapter, optionSelectedData);
                }
            } else {
                // Option choices are not checked externally: the listener that selectOption just
                // installed is called right away with true.
                selectOption(clientValue, position, adapter, optionSelectedData);
                mOptionCheckListener.checkResult(true);
            }
        }
    }

    /**
     * Restores the previously pending title, if any. It then marks the title after the open list
     * as pending: focusedChildIndex 1 gives title 2, whose list is child 3. That title cannot be
     * clicked and shows a loading icon until setNextOneDetailOptionList runs.
     */
    private void setNextTitleReady() {
        if (nextInventoryIndex > -1)
            ((OptionTitleView) getChildAt(nextInventoryIndex)).setTitleUnSelected();

        nextInventoryIndex = focusedChildIndex + 1;
        getChildAt(nextInventoryIndex).setClickable(false);
        ((OptionTitleView) getChildAt(nextInventoryIndex)).showLoadingIconView();
    }

    /**
     * For inventory, a non-empty stock flag other than "Y" clears the group, shows an alert and
     * returns false, while an empty flag passes. Null data also returns false. Otherwise the
     * executor is asked to check the item, and the listener installed here finishes the choice, so
     * a true result means pending rather than committed.
     */
    private boolean selectOption(final String title, final int position, final OptionDetailAdapter adapter, final OptionDetailData optionSelectedData) {
        if (optionSelectedData == null) {
            return false;
        }

        if (adapter.getDetailOptionType() == DetailOptionType.inventory) {
            if (!TextUtils.isEmpty(optionSelectedData.getInventoryYn())) {
                if (!optionSelectedData.getInventoryYn().equals("Y")) {
                    resetItemUnselectedState(adapter);
                    showNotEnoughQtyAlert();
                    return false;
                }
            }
            if (mJavascriptExecutor != null)
                mJavascriptExecutor.checkInventory(optionSelectedData.getSelNo());
        } else {
            if (mJavascriptExecutor != null)
                mJavascriptExecutor.checkOption(optionSelectedData.getSelNo());
        }

        // The callback uses focusedChildIndex as it is when checkResult runs, so the same list
        // must still be open at that moment. On success it marks the item, closes the focus and
        // sends the updated data.
        mOptionCheckListener = new OptionCheckListener() {
            @Override
            public void checkResult(boolean isSelectable) {
                if (isSelectable) {
                    setItemSelectedState(title, position, adapter);
                    focusedChildIndex = 0;
                    if (adapter.getDetailOptionType() == DetailOptionType.inventory) {
                        mOptionViewDataManager.setAddMultiInventoryData(adapter.getDataLevel(), adapter.getSelName(), optionSelectedData);
                    } else {
                        mOptionViewDataManager.setAddMultiOptionData(adapter.getDataLevel(), adapter.getSelName(), optionSelectedData);
                    }
                    mOptionViewDataManager.sendAddMultiOptionData(mJavascriptExecutor);
                }
            }
        };
        return true;
    }

    /**
     * Alert shown when the chosen inventory item has its stock flag set to anything but "Y".
     */
    private void showNotEnoughQtyAlert() {
        new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.option_not_enough_msg)).setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Index of the title waiting for its next-level rows; -1 means none is pending.
     */
    int nextInventoryIndex = -1;

    /**
     * Needs an open list inside the child range. It clears the title, hides the list, deselects
     * every item and restores the list header. For inventory it also clears deeper levels: with
     * focusedChildIndex 1 and 2 levels below, it resets titles 2 and 4 and empties lists 3 and 5,
     * stopping at the first child that is not a title.
     */
    private void resetItemUnselectedState(OptionDetailAdapter adapter) {
        if (focusedChildIndex < 1 || focusedChildIndex >= getChildCount())
            return;
        nextInventoryIndex = -1;

        getChildAt(focusedChildIndex - 1).setSelected(false);
        ((OptionTitleView) getChildAt(focusedChildIndex - 1)).resetTitleView();
        getChildAt(focusedChildIndex).setVisibility(View.GONE);
        ArrayList<OptionDetailData> dataList = new ArrayList<OptionDetailData>();
        for (int i = 0; i < adapter.getCount(); i++) {
            OptionDetailData item = adapter.getItem(i);
            item.setSelected(false);
            dataList.add(item);
        }
        adapter.refreshAdapter(dataList);
        ((OptionDetailListView) getChildAt(focusedChildIndex)).setSelectedHeaderView();
        int dataLevel = adapter.getDataLevel();

        if (adapter.getDetailOptionType() == DetailOptionType.inventory) {
            int childLevel = mOptionViewDataManager.getLastLevel() - dataLevel;
            for (int i = 1; i <= childLevel; i++) {
                if (!(getChildAt(focusedChildIndex + i * 2 - 1) instanceof OptionTitleView)) {
                    break;
                }
                getChildAt(focusedChildIndex + i * 2 - 1).setSelected(false);
                ((OptionTitleView) getChildAt(focusedChildIndex + i * 2 - 1)).resetTitleView();
                ((OptionDetailListView) getChildAt(focusedChildIndex + i * 2)).removeAllData();
            }
            mOptionViewDataManager.removeAddMultiInventoryData(dataLevel);
        } else {
            mOptionViewDataManager.removeAddMultiOptionData(dataLevel);
        }
    }

    /**
     * Takes a list position, so item position - 1 is marked: position 3 selects item 2. All other
     * items are deselected, the title shows the chosen text, and the list is hidden. An empty
     * adapter only updates the title and hides the list.
     */
    private void setItemSelectedState(String title, int position, OptionDetailAdapter adapter) {
        if (focusedChildIndex < 1 || focusedChildIndex >= getChildCount())
            return;

        getChildAt(focusedChildIndex - 1).setSelected(true);
        ((OptionTitleView) getChildAt(focusedChildIndex - 1)).setTitleSelectedState(title);
        if (adapter.getCount() > 0) {
            ArrayList<OptionDetailData> dataList = new ArrayList<OptionDetailData>();
            for (int i = 0; i < adapter.getCount(); i++) {
                OptionDetailData item = adapter.getItem(i);
                item.setSelected(false);
                dataList.add(item);
            }
            ((OptionDetailListView) getChildAt(focusedChildIndex)).setUnSelectedHeaderView();
            dataList.get(position - 1).setSelected(true);
            adapter.refreshAdapter(dataList);
        }
        getChildAt(focusedChildIndex).setVisibility(View.GONE);
    }

    /**
     * Rows for the pending next level are applied on the UI thread, which requires an Activity
     * context. A level mismatch is ignored and leaves the pending title in place. With rows
     * present, the title is opened and then given a new inventory adapter with the old level and
     * name. The pending index is cleared whether or not rows came.
     */
    public void setNextOneDetailOptionList(final int nextLevel, final int reslutLevel, final ArrayList<OptionDetailData> dataList) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (nextLevel != reslutLevel) {
                    return;
                }

                if (nextInventoryIndex > -1 && getChildAt(nextInventoryIndex) instanceof OptionTitleView) {
                    OptionDetailListView listView = (OptionDetailListView) getChildAt(nextInventoryIndex + 1);
                    if (dataList != null && dataList.size() > 0) {
                        View v = getChildAt(nextInventoryIndex);
                        setNextTitleFocus(v);
                        OptionDetailAdapter adapter = listView.getAdapter();
                        Context context = getContext();
                        int dataLevel = adapter.getDataLevel();
                        String selName = adapter.getSelName();
                        DetailOptionType type = DetailOptionType.inventory;
                        listView.setAdapter(new OptionDetailAdapter(context, 0, dataList, dataLevel, selName, type));
                        listView.setSelectedHeaderView();
                    }

                    nextInventoryIndex = -1;
                }
            }
        });
    }

    /**
     * Restores the title's unselected look, then handles it as a tap so the list opens and scrolls
     * into view.
     */
    private void setNextTitleFocus(View v) {
        ((OptionTitleView) v).setTitleUnSelected();
        onClick(v);
    }

    private int dpToPx(int dp) {
        return QstyleUtils.dipToPx(getContext(), dp);
    }

    /**
     * getOptionDrawer casts rather than returning null, so this check only covers a parent chain
     * that ends in null.
     */
    private void closeDrawer() {
        if (getOptionDrawer() != null) {
            getOptionDrawer().closeDrawer();
        }
    }

    /**
     * Programmatic selection by keyword for a given level and type. If no list matches,
     * focusedChildIndex stays -1 and nothing happens. An empty keyword or a keyword that matches
     * no item clears that level. Positions are passed plus one to match the list-position
     * convention used by tap handling.
     */
    public void setSelectedOption(int level, String selectedKeyword, boolean isInventory) {
        closeChildList();
        OptionDetailAdapter adapter = getSelectedListAdapter(level, isInventory);
        if (adapter == null || focusedChildIndex <= 0)
            return;
        int optionPosition = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (TextUtils.isEmpty(selectedKeyword)) {
                continue;
            }
            if (selectedKeyword.equals(adapter.getItem(i).getSelKeyword())) {
                optionPosition = i;
                break;
            }
        }

        if (optionPosition == -1) {
            resetItemUnselectedState(adapter);
            return;
        }

        OptionDetailData optionSelectedData = adapter.getItem(optionPosition);
        String clientValue = optionSelectedData.getSelClientValue();

        if (adapter.getDetailOptionType() == DetailOptionType.inventory) {
            if (level + 1 <= mOptionViewDataManager.getLastLevel()) {
                setItemSelectedState(clientValue, optionPosition + 1, adapter);
                setNextTitleReady();
                String selectedValue = "'" + optionSelectedData.getSelValue() + "'";
                mOptionViewDataManager.sendSelectInventoryData(level, selectedValue, mJavascriptExecutor);
                mOptionViewDataManager.setAddMultiInventoryData(level, adapter.getSelName(), optionSelectedData);
            } else {
                // For the last inventory level, a refused stock check or missing data closes the
                // drawer.
                boolean result = selectOption(clientValue, optionPosition + 1, adapter, optionSelectedData);
                if (!result) {
                    closeDrawer();
                }
            }
        } else {
            selectOption(clientValue, optionPosition + 1, adapter, optionSelectedData);
            mOptionCheckListener.checkResult(true);
        }
    }

    /**
     * Resets focusedChildIndex to -1, then sets it to the first list whose adapter matches the
     * type and level. When nothing matches, the adapter returned is whichever list was scanned
     * last, or null, so callers must test focusedChildIndex rather than only the result.
     */
    private OptionDetailAdapter getSelectedListAdapter(int level, boolean isInventory) {
        OptionDetailAdapter adapter = null;
        focusedChildIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != null && getChildAt(i) instanceof OptionDetailListView) {
                adapter = ((OptionDetailListView) getChildAt(i)).getAdapter();
                if (isInventory) {
                    if (adapter != null && adapter.getDetailOptionType() == DetailOptionType.inventory && level == adapter.getDataLevel()) {
                        focusedChildIndex = i;
                        break;
                    }
                } else {
                    if (adapter != null && adapter.getDetailOptionType() == DetailOptionType.option && level == adapter.getDataLevel()) {
                        focusedChildIndex = i;
                        break;
                    }
                }
            }
        }
        return adapter;
    }
}
