/*
 * Connects a sliding option drawer to a cart button and an OptionView, and moves JSON data between
 * the page host and that view. One OptionViewDataManager is shared with the OptionView:
 * setOptionView, setNextInventoryInfo, setSelectedOptionState and changeSelectedQty parse JSON
 * into it and push the results into the view. User actions go back out through JavascriptExecutor.
 * setOptionView must run before the other data methods, because they read the data it loads. The
 * drawer's parent must be a SizeCheckRelativeLayout, whose size changes are used to react to the
 * soft keyboard.
 */
package net.sytador.common.views.option;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.OptionViewData;
import net.sytador.common.jsonentity.common.OptionViewDataManager;

/**
 * Option Drawer view.
 *
 */
public class OptionDrawer extends RelativeLayout {
	/**
	 * True until setOptionView first loads data; later calls to setOptionView are ignored.
	 */
	public boolean isFirstDrawing;
	/**
	 * Whether the host wants the drawer visible; closedDrawer reads it to decide whether to hide
	 * the drawer.
	 */
	public boolean isShow = false; 

	/**
	 * Values that moveScrollToSelectedListView accepts; any other value does nothing.
	 */
	private final int LIST_TOP = 0;
	private final int LIST_BOTTOM = 1;

	private JavascriptExecutor mJavascriptExecutor;
	private OptionViewDataManager mOptionViewDataManager;

	private SlidingDrawer mOptionDrawer;
	private ImageButton mOptionDrawerHandle;
	private Button mOptionCartBtn;
	private TextView mHandleText;

	private OptionView mOptionView;
	private RelativeLayout mOptionCartLayout;

    private Context mContext;

	public OptionDrawer(Context context, SlidingDrawer optionDrawer, RelativeLayout optionCartLayout) {
		super(context);
        mContext = context;

		mOptionDrawer = optionDrawer;
		mOptionCartLayout = optionCartLayout;

		init();
	}

	private void init() {
		// Created once here and handed to OptionView, so both read and write the same option
		// state.
		mOptionViewDataManager = new OptionViewDataManager();

		mOptionDrawerHandle = (ImageButton) mOptionDrawer.findViewById(R.id.handle);
		mOptionCartBtn = (Button) mOptionCartLayout.findViewById(R.id.option_cart_btn);

		mHandleText = (TextView) mOptionDrawer.findViewById(R.id.handleText);
		mOptionView = (OptionView) mOptionDrawer.findViewById(R.id.optionView);
		mOptionView.setOptionViewDataManager(mOptionViewDataManager);

		mOptionCartBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mJavascriptExecutor != null){
					mJavascriptExecutor.appMoveCart();
				}
			}
		});

		isFirstDrawing = true;

		((SizeCheckRelativeLayout) mOptionDrawer.getParent()).setOnSizeChangeListener(new SizeCheckRelativeLayout.OnSizeChangeListener() {

			@Override
			public void onSizeChanged(boolean keyboardShown, int w, int h, int oldw, int oldh) {
				// Reacts only when the drawer is expanded but not fully opened and does not hold
				// focus.
				if (!mOptionDrawer.hasFocus() && mOptionDrawer.isExpanded() && !mOptionDrawer.isFullOpened()) {


					// A drop of more than 30% counts as the keyboard opening. For example, oldh
					// 1000 and h below 700 closes the drawer to fit h and leaves the keyboard up.
					if (h < (oldh - (oldh * 0.3))) {
						mOptionDrawer.closeDrawerWhenKeyboardOpened(h);
						closedDrawer(false);
					}

					// Growth of more than 30% counts as the keyboard closing. For example, oldh
					// 1000 and h above 1300 closes the drawer and hides the keyboard.
					if (h > (oldh * 1.3)) {
						mOptionDrawer.closeDrawer();
						closedDrawer(true);
					}
				}
			}
		});
	}

	public SlidingDrawer getOptionDrawer() {
		return mOptionDrawer;
	}

	public OptionViewDataManager getOptionViewDataManager() {
		return mOptionViewDataManager;
	}

	public void setOnDrawerStateListener(SlidingDrawer.OnDrawerStateListener listener) {
		mOptionDrawer.setOnDrawerStateListener(listener);
	}

	public void openedDrawer() {
        mOptionDrawerHandle.setImageResource(R.drawable.comm_icon_option_close);
		moveScrollToSelectedListView(LIST_TOP);
        mOptionCartLayout.setVisibility(View.VISIBLE);
	}

	/** Drawer handler image setting(open/close).
	 * keyboard open 한 상태에서 닫아진 경우는 false
     * @param isHide
	 */
	public void closedDrawer(boolean isHide) {
		if(isHide){
			mOptionView.hideKeyboard();
		}

        mOptionDrawerHandle.setImageResource(R.drawable.comm_icon_option_open);
        mOptionCartLayout.setVisibility(View.GONE);

		// When isShow is false this also removes the drawer from layout, which finishes a hide
		// that setOptionDrawerVisibility skips while the drawer is expanded.
		if(!isShow){
			mOptionDrawer.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false when it handled back by closing an open drawer, and true when the caller
	 * should handle back itself.
	 */
	public boolean onBackAction() {
		if(isShow && mOptionDrawer.isExpanded()) {
			mOptionDrawer.closeDrawer();
			closedDrawer(true);
			return false;
		}

		return true;
	}

	public void setOptionDrawerVisibility(boolean isShow) {
		this.isShow = isShow;
		if (isShow) {
			mOptionDrawer.setVisibility(View.VISIBLE);
        } else {
        	// An expanded drawer is only closed here and stays VISIBLE until closedDrawer runs
        	// with isShow false.
        	if(mOptionDrawer.isExpanded()) {
				mOptionDrawer.closeDrawer();
			} else {
				mOptionDrawer.setVisibility(View.GONE);
			}
        }
	}

	public void setSelectedOption(int level, String optionNo, boolean isAutoFill) {
		// Half-opens the drawer before the selection is applied, so the chosen option shows.
		mOptionDrawer.halfOpenDrawer();
		mOptionView.setSelectedOption(level, optionNo, isAutoFill);
	}

	public void setJavascriptExecutor(JavascriptExecutor mJavascriptExecutor) {
		this.mJavascriptExecutor = mJavascriptExecutor;
		mOptionView.setJavascriptExecutor(mJavascriptExecutor);
	}

	/**
	 * Option 초기화.
	 */
	public void resetView() {
		mOptionViewDataManager.resetSendAddMultiOptionData();

		mOptionView.resetView();
	}

	/**
	 * App에서 넘어온 결과처리를 Option view에서 구현.
     * @param isCorrect
     */
	public void checkOptionResult(boolean isCorrect) {
		if(mOptionView.getOptionCheckListener() != null) {
			mOptionView.getOptionCheckListener().checkResult(isCorrect);
		}
	}
	
	public void setNextInventoryInfo(String jsonString) {
		// Does nothing until setOptionView has loaded option data.
		if (mOptionViewDataManager.getOptionViewData() != null) {
			mOptionViewDataManager.setNextOptionInventoryData(jsonString);
			// The selected inventory level arrives as a string and is parsed to an int, so a
			// non-numeric level throws; the target list level passed on is the inventory data's
			// level minus one.
			mOptionView.setNextOneDetailOptionList(Integer.parseInt(mOptionViewDataManager.getSelectInventoryData().getLevel()), mOptionViewDataManager.getOptionInventoryData().getLevel() - 1, mOptionViewDataManager.getOptionInventoryData().getOptionDatailList());
		}
	}

	/**
	 * Option을 List에 삽입함
     * @param jsonString
     */
	public void setOptionView(String jsonString) {
		if (isFirstDrawing) {
			mOptionViewDataManager.setOptionViewData(jsonString);

			OptionViewData.GoodsData goodsData = mOptionViewDataManager.getOptionViewData().getGoodsData();
			// Goods type "GB" switches the cart button to group-buy art and text and tags it "GB";
			// the tag is set only in this branch.
			if(goodsData != null && "GB".equals(goodsData.getGdType())){
				mOptionCartBtn.setBackgroundResource(R.drawable.comm_btn_option_cart_groupbuy);
				mOptionCartBtn.setText(mContext.getString(R.string.option_group_buy));
				mOptionCartBtn.setTag("GB");
			} else {
				mOptionCartBtn.setBackgroundResource(R.drawable.comm_btn_option_cart);
				mOptionCartBtn.setText(mContext.getString(R.string.option_add_to_cart));
			}
			mOptionView.setOptionView(mOptionViewDataManager.getOptionViewData());
            // Applies the selection and quantity state carried in the same JSON right after the
            // first draw.
            setSelectedOptionState(jsonString);

			isFirstDrawing = false;
		}
	}

	public void setSelectedOptionState(String jsonString) {
		mOptionViewDataManager.setQtySelectedOptionData(jsonString);
		OptionViewData optionViewData = getOptionViewDataManager().getOptionViewData();
		if (optionViewData != null) {
			int count = optionViewData.getMultiOptionData().getSelectedOptionCnt();
			String selectOptionStr = mContext.getResources().getString(R.string.option_select_option);
			// Appends the count to the handle label, giving for example "<select option text> (2)"
			// for two selections; with zero the plain label is kept.
			if(count > 0){
				selectOptionStr += String.format(" (%d)", count);
			}
			mHandleText.setText(selectOptionStr);
 
			mOptionView.setSelctedOption(optionViewData.getQtyData(), optionViewData.getMultiOptionData());
			// Copies the current quantity into the pending add-multi-option data, so the next add
			// sends it.
			mOptionViewDataManager.getAddMultiOptionData().setQty(optionViewData.getQtyData().getCurrentQty());
		}
	}

	/**
	 * list position에 따라 scroll영역 이동
	 * 
	 * @param listPosition
	 */
	public void moveScrollToSelectedListView(int listPosition) {
		if (listPosition == LIST_TOP) {
			mOptionView.moveScrollToTop();
		} else if (listPosition == LIST_BOTTOM) {
			mOptionView.moveScrollToAddItem();
		}
	}

	public void changeSelectedQty(String jsonString) {
		// 수량 데이터 binding
		mOptionViewDataManager.setChangeQtySelectedData(jsonString);
		// Reads the option data without a null check, so setOptionView must have loaded data
		// first.
		mOptionView.changeSelectedQty(mOptionViewDataManager.getOptionViewData().getMultiOptionData().getSelectedOptionList(), mOptionViewDataManager.getOptionViewData().getQtyData());
	}

	/**
	 * Callbacks that the drawer and OptionView use to send option checks, inventory choices,
	 * quantity changes, multi-option adds and removals, and the move-to-cart action back to the
	 * host.
	 */
	public interface JavascriptExecutor {
		public void checkOption(String jsonData);
		public void checkInventory(String jsonData);
		public void sendSelInventoryData(String lv,String inventoryNo,String optionNo1, String optionNo2, String optionNo3);
		public void checkSelectedQty(String optionCode, int qty);
		public void appMoveCart();

		/**
		 * option 다중 선택.(group, individual)
         * @param dimensionName
         * @param dimensionValueName
         * @param dimensionType
         * @param inventoryOption
         * @param optionImageUrl
         * @param optionAttr
         * @param inventoryNo
         * @param optionQty
         * @param gdNo
         * @param arsId
         * @param qssAuctionNo
         * @param dealSectagNo
         * @param qssGoodNo
         * @param price
         */
		public void addMultiOption(String dimensionName,
										String dimensionValueName,
										String dimensionType,
										String inventoryOption,
										String optionImageUrl,
										String optionAttr,
										String inventoryNo,
										String optionQty,
										String gdNo,
										String arsId,
										String qssAuctionNo,
										String dealSectagNo ,
										String qssGoodNo ,
										String price);

		public void removeMultiOption(String optionCode);
	}
}
