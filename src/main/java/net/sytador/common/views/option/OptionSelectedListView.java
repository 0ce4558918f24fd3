/*
 * Builds a collapsible panel that lists the options a user has chosen, each with a quantity
 * editor, a price, a delete button and detail rows. initView stores the script bridge, sets the
 * count title and builds the rows, and changeSelectedQty rebuilds them. Quantity changes and
 * deletions are not applied here. Each row reports them through the shared
 * OptionDrawer.JavascriptExecutor, which may be null until initView runs. Tapping the title
 * toggles the list, and the optional QtyFocusListener hears when a quantity field is focused by
 * touch.
 */
package net.sytador.common.views.option;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.OptionViewData;

public class OptionSelectedListView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by initView and read by every row's listeners; each call on it is skipped while it is
     * null.
     */
    private OptionDrawer.JavascriptExecutor mJavaScriptExcutor;
    private TextView mTitleView;
    private LinearLayout mListView;

    private QtyFocusListener mQtyFocusListener;

    public void setQtyFocusListener(QtyFocusListener qtyFocusListener) {
        mQtyFocusListener = qtyFocusListener;
    }

    public OptionSelectedListView(Context context) {
        super(context);
        init();
    }

    public OptionSelectedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_view_option_selected, this, true);

        mTitleView = (TextView) findViewById(R.id.titleView);
        mListView = (LinearLayout) findViewById(R.id.listView);

        // The list gets focus only if no child takes it, so a row's quantity field can be focused
        // first.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        mTitleView.setOnClickListener(this);
    }

    public void initView(int selectedCount, OptionViewData.QtyData qtyData, ArrayList<OptionViewData.SelectedOptionData> selectedList, OptionDrawer.JavascriptExecutor javascriptExecutor) {
        mJavaScriptExcutor = javascriptExecutor;

        // The count is appended after the label through the %d placeholder, so a count of 3 shows
        // the label followed by "(3)".
        String title = String.format(getContext().getString(R.string.option_choosen) + "(%d)", selectedCount);

        mTitleView.setText(title);

        setSelectedListView(selectedList, qtyData);
    }

    public void changeSelectedQty(ArrayList<OptionViewData.SelectedOptionData> selectedList, OptionViewData.QtyData qtyData) {
        setSelectedListView(selectedList, qtyData);
    }

    public void open() {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_icon_choosenopt_close, 0);
        mListView.setVisibility(VISIBLE);
    }

    public void close() {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_icon_choosenopt_open, 0);
        mListView.setVisibility(GONE);
    }

    public boolean isOpen() {
        return mListView.getVisibility() == VISIBLE;
    }

    /**
     * Clears and rebuilds every row from the list, so repeated calls do not pile up rows. Between
     * rows it adds a one-pixel grey divider, none after the last: three options give three rows
     * and two dividers.
     */
    private void setSelectedListView(ArrayList<OptionViewData.SelectedOptionData> selectedList, OptionViewData.QtyData qtyData) {
        mListView.removeAllViews();

        for (int i = 0; i < selectedList.size(); i++) {
            mListView.addView(new SelectedItemLayout(getContext(), selectedList.get(i), qtyData));

            if (i < selectedList.size() - 1) {
                View divideLine = new View(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

                divideLine.setLayoutParams(param);
                divideLine.setBackgroundColor(Color.parseColor("#bfbfbf"));

                mListView.addView(divideLine);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mTitleView) {
            if (isOpen()) {
                close();
            } else {
                open();
            }
        }
    }

    /**
     * One chosen option's row. Each is rebuilt from scratch on every refresh, so state held here
     * lasts only until the next setSelectedListView.
     */
    private class SelectedItemLayout extends RelativeLayout {
        private EditText qtyEdit;
        private ImageButton minusBtn;
        private ImageButton plusBtn;
        private TextView priceText;
        private ImageButton deleteBtn;
        private LinearLayout detailLayout;

        private int currentQty;
        /**
         * Set on a touch-down so the focus listener can tell a touch from focus that arrives
         * another way.
         */
        private boolean isEditTextTouch = false;

        private OptionViewData.SelectedOptionData mData;
        private OptionViewData.QtyData mQtyData;

        public SelectedItemLayout(Context context, OptionViewData.SelectedOptionData data, OptionViewData.QtyData qtyData) {
            super(context);
            mQtyData = qtyData;
            mData = data;
            init();
        }

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.comm_item_option_selected, this, true);

            qtyEdit = (EditText) findViewById(R.id.qty_edit);
            minusBtn = (ImageButton) findViewById(R.id.minus_btn);
            plusBtn = (ImageButton) findViewById(R.id.plus_btn);
            priceText = (TextView) findViewById(R.id.price_text);
            deleteBtn = (ImageButton) findViewById(R.id.delete_btn);
            detailLayout = (LinearLayout) findViewById(R.id.detail_linear);

            // The minus and plus listener acts only when this tag equals "Y".
            minusBtn.setTag(mQtyData.getEnableQtyChange());
            plusBtn.setTag(mQtyData.getEnableQtyChange());

            setItemView();
        }

        private void setItemView() {
            priceText.setText(mData.getPrice());

            // With a purchase unit above 1 the field cannot be focused or clicked, so the quantity
            // changes only through the buttons, one unit per step.
            if (mQtyData.getPurchaseUnit() > 1) {
                qtyEdit.setFocusable(false);
                qtyEdit.setClickable(false);
            }

            // The option's own quantity wins, and the shared current quantity is used only when it
            // is empty.
            String qyt_str = !TextUtils.isEmpty(mData.getQty()) ? mData.getQty() : mQtyData.getCurrentQty();

            qtyEdit.setText(qyt_str);

            QtyChangeListener listener = new QtyChangeListener(mData.getIndex(), mData.getQty(), mQtyData.getPurchaseUnit(), plusBtn, minusBtn);

            minusBtn.setOnClickListener(listener);
            plusBtn.setOnClickListener(listener);

            qtyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        changeQty(mData.getIndex(), textView);
                    }

                    // Returning false leaves the default handling of the action, such as closing
                    // the keyboard, in place.
                    return false;
                }
            });

            qtyEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        isEditTextTouch = true;
                    }

                    return false;
                }
            });

            qtyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus gained by touch only notifies the listener and clears the flag. The
                    // value is committed later, when focus is lost.
                    if (hasFocus && isEditTextTouch) {
                        if (mQtyFocusListener != null) {
                            mQtyFocusListener.onFocused(SelectedItemLayout.this);
                        }

                        isEditTextTouch = false;

                        return;
                    }

                    // Losing focus commits the typed quantity and hides the soft keyboard.
                    if (!hasFocus) {
                        changeQty(mData.getIndex(), (TextView) view);

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mJavaScriptExcutor != null) {
                        mJavaScriptExcutor.removeMultiOption(Integer.toString(mData.getIndex()));
                    }
                }
            });

            // Entries are separated by "#N!N#", each entry's name and value by "#C!C#"
            if (mData.getDispSelText() != null) {
                String[] detailArray = mData.getDispSelText().split("#N!N#");

                if (detailArray != null) {
                    // An entry that splits into fewer than two parts is skipped, and parts after
                    // the second are ignored. For example "Color#C!C#Red#N!N#Size#C!C#L" gives the
                    // rows "Color : Red" and "Size : L".
                    for (int j = 0; j < detailArray.length; j++) {
                        String[] detailArrayTwo = detailArray[j].split("#C!C#");

                        if (detailArrayTwo != null && detailArrayTwo.length >= 2) {
                            detailLayout.addView(getDetailText(detailArrayTwo[0], detailArrayTwo[1]));
                        }
                    }
                }
            }
        }

        /**
         * Steps the quantity by the purchase unit and asks the script to check the new value. It
         * only reports the change, since the row shows the result after a rebuild.
         */
        class QtyChangeListener implements OnClickListener {
            private int index;
            private int mCurrentQty;
            private int mPurchaseUnit;
            private ImageButton mPlusBtn;
            private ImageButton mMinusBtn;

            public QtyChangeListener(int index, String qty, int purchaseUnit, ImageButton plusBtn, ImageButton minusBtn) {
                this.index = index;
                // An empty quantity starts at 1, and a unit of 0 is treated as 1 so a step always
                // moves the value.
                mCurrentQty = !TextUtils.isEmpty(qty) ? Integer.parseInt(qty) : 1;
                mPurchaseUnit = purchaseUnit != 0 ? purchaseUnit : 1;
                mPlusBtn = plusBtn;
                mMinusBtn = minusBtn;
            }

            @Override
            public void onClick(View view) {
                // The sign of the unit follows the button. With a quantity of 3 and a unit of 2,
                // minus reports 1 and plus reports 5. A result of 0 or less is never sent, so with
                // a unit of 2, minus at 2 does nothing.
                if ("Y".equals(view.getTag())) {
                    if (view == mMinusBtn) {
                        mPurchaseUnit = -Math.abs(mPurchaseUnit);
                    } else if (view == mPlusBtn) {
                        mPurchaseUnit = Math.abs(mPurchaseUnit);
                    }

                    if (mCurrentQty + mPurchaseUnit > 0 && mJavaScriptExcutor != null) {
                        mJavaScriptExcutor.checkSelectedQty(Integer.toString(index), mCurrentQty + mPurchaseUnit);
                    }
                }
            }
        }

        /**
         * An empty field is refilled with the shared current quantity before parsing. The script
         * is called only when the number differs from the last one committed by this row. That
         * starts at 0, so the first commit of any nonzero value is sent.
         */
        private void changeQty(int index, TextView textView) {
            if (TextUtils.isEmpty(textView.getText())) {
                textView.setText(mQtyData.getCurrentQty());
            }

            int qty = Integer.parseInt(textView.getText().toString());

            if (currentQty != qty) {
                currentQty = qty;

                if (mJavaScriptExcutor != null) {
                    mJavaScriptExcutor.checkSelectedQty(Integer.toString(index), qty);
                }
            }
        }

        /**
         * The key is plain text followed by " : ", and only the value part is colored through a
         * span.
         */
        private TextView getDetailText(String key, String value) {
            TextView textView = new TextView(getContext());

            textView.setText(key + " : ");

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(value);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#28b0cd")), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.append(spanBuilder);

            return textView;
        }
    }

    /**
     * Called with the row whose quantity field was focused by touch.
     */
    public interface QtyFocusListener {
        void onFocused(View qtyView);
    }
}
