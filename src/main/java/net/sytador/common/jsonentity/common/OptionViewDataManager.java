/*
 * Tracks a product option selection and turns it into one add-option call to a JavascriptExecutor.
 * Screen data is parsed from JSON with Gson, and later replies are merged into it in place.
 * Inventory choices are kept in a list indexed by level, normal choices in an array with one slot
 * per option, and text values in a request object whose setters mostly append.
 * sendAddMultiOptionData sends only when every inventory level, every normal slot and every text
 * value is filled. It joins each group with "$$", quotes the values, calls the executor, then
 * starts a fresh request object that keeps the quantity. setOptionViewData(String) has to run
 * before normal choices are stored, because it is what sizes the array.
 */
package net.sytador.common.jsonentity.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.sytador.common.views.option.OptionDrawer;
import net.sytador.qlibrary.Log.QLog;

/**
 * Option 데이터 관리 화면별 Option정보는 각각의 Data클래스를 가지고 있는데 공통으로 사용될 기본정보를 관리한다.
 * OptionViewData 는 기본 화면정보를 가져온 값을 관리
 * SelectInventoryData 는 재고단위 옵션 변경시 데이터를 보내기 위한 정보를 가지고 있다.
 * AddMultiOptionData , AddMultiInventoryOptionData,AddMultiOptionNormalData는 옵션 선택후 보내지는 데이터를 가지고 있다.
 */
public class OptionViewDataManager {

    /**
     * Screen data; replaced by setOptionViewData and changed in place by the quantity and
     * next-level merges below.
     */
    private OptionViewData mOptionViewData;
    /**
     * Last parsed next-level inventory reply; its detail list is also copied into the matching
     * entry of mOptionViewData.
     */
    private OptionViewData.OptionInitData mOptionInventoryData;
    private SelectInventoryData mSelectInventoryData;
    private AddMultiOptionData mAddMultiOptionData;
    /**
     * One slot per entry of the option data list; a null slot means that option is not chosen yet,
     * and sending is refused while any slot is null.
     */
    private AddMultiOptionNormalData[] mNormalData;
    /**
     * Chosen inventory options in level order, so index 0 holds level 0, index 1 level 1, and so
     * on; its size is compared with the number of inventory levels before sending.
     */
    private ArrayList<AddMultiInventoryOptionData> mInventoryData;
    private String mCurrentPageGoodsCode;

    /**
     * mOptionViewData and mNormalData stay null here and are only set once screen data is loaded.
     */
    public OptionViewDataManager() {
        setSelectInventoryData();
        setAddMultiOptionData();
        mInventoryData = new ArrayList<>();
    }

    /** 해당페이지 goodsCode **/
    public String getCurrentPageGoodsCode() {
        return mCurrentPageGoodsCode;
    }

    public void setCurrentPageGoodsCode(String currentPageGoodsCode) {
        mCurrentPageGoodsCode = currentPageGoodsCode;
    }

    /** OptionViewData 관련 **/
    public OptionViewData getOptionViewData() {
        return mOptionViewData;
    }

    public void setOptionViewData(OptionViewData optionViewData) {
        mOptionViewData = optionViewData;
    }

    /**
     * Parses the screen JSON; three entries in the option data list give an array of three empty
     * slots, while an empty or missing list leaves whatever array was already held.
     */
    public void setOptionViewData(String result) {
        mOptionViewData = new Gson().fromJson(result, OptionViewData.class);
        if (mOptionViewData.getOptionDataList() != null && mOptionViewData.getOptionDataList().size() > 0)
            mNormalData = new AddMultiOptionNormalData[mOptionViewData.getOptionDataList().size()];
    }

    /** OptionViewData - MultiOptionData - 수량 선택 이후 */
    public void setQtySelectedOptionData(String result) {
        // Only the multi-option count, text and selected list plus the quantity data are copied
        // from the reply; everything else in the held screen data stays as it was, and nothing
        // changes if no screen data is held yet.
        OptionViewData resultData = new Gson().fromJson(result, OptionViewData.class);
        if (mOptionViewData != null && resultData.getMultiOptionData() != null) {
            // The count is read as an int and stored through a String setter, hence
            // Integer.toString.
            mOptionViewData.getMultiOptionData().setSelectedOptionCnt(Integer.toString(resultData.getMultiOptionData().getSelectedOptionCnt()));
            mOptionViewData.getMultiOptionData().setSelectedOptionText(resultData.getMultiOptionData().getSelectedOptionText());
            mOptionViewData.getMultiOptionData().setSelectedOptionList(resultData.getMultiOptionData().getSelectedOptionList());
            mOptionViewData.setQtyData(resultData.getQtyData());
        }
    }

    /** OptionViewData - MultiOptionData - 재고옵션+일반옵션 모두 선택된 이후 수량 변경 */
    public void setChangeQtySelectedData(String result) {
        OptionViewData.ChangeSelectedQty changeSelectedQty = new Gson().fromJson(result, OptionViewData.ChangeSelectedQty.class);
        // Applied only when the reply's result is exactly the string "true" and a selected list
        // exists.
        if (changeSelectedQty != null && "true".equals(changeSelectedQty.getResult()) && mOptionViewData.getMultiOptionData() != null && mOptionViewData.getMultiOptionData().getSelectedOptionList() != null) {
            for (OptionViewData.SelectedOptionData data : mOptionViewData.getMultiOptionData().getSelectedOptionList()) {
                // Every selected entry whose index matches gets the new price and quantity, not
                // just the first.
                if (data.getIndex() == changeSelectedQty.getIndex()) {
                    data.setPrice(changeSelectedQty.getPrice());
                    data.setQty(changeSelectedQty.getQty());
                }
            }
        }
    }

    public int getLastLevel() {
        // Level of the last inventory entry, read from the end of the list, which must not be
        // empty.
        return mOptionViewData.getInventoryDataList().get(mOptionViewData.getInventoryDataList().size() - 1).getLevel();
    }

    /** OptionInventoryData 관련 **/
    public OptionViewData.OptionInitData getOptionInventoryData() {
        return mOptionInventoryData;
    }

    public void setOptionInventoryData(OptionViewData.OptionInitData optionInventoryData) {
        mOptionInventoryData = optionInventoryData;
    }

    public void setNextOptionInventoryData(String result) {
        // The reply describes the next level; its detail list is copied into the held entry whose
        // level is one lower, so a reply at level 2 fills the entry at level 1, and only the first
        // match is updated.
        mOptionInventoryData = new Gson().fromJson(result, OptionViewData.OptionInitData.class);

        for (OptionViewData.OptionInitData inventoryData : getOptionViewData().getInventoryDataList()) {
            if (inventoryData.getLevel() == (mOptionInventoryData.getLevel() - 1)) {
                inventoryData.setOptionDatailList(mOptionInventoryData.getOptionDatailList());
                break;
            }
        }
    }

    public void setSelectInventoryData() {
        // A new object drops all four previous values, so getLevel falls back to "0".
        mSelectInventoryData = new SelectInventoryData();
    }

    public SelectInventoryData getSelectInventoryData() {
        return mSelectInventoryData;
    }

    public void sendSelectInventoryData(int level, String selNo, OptionDrawer.JavascriptExecutor javaExecutor) {
        // level is zero based here, while the value sent is one based: level 0 is sent as "1".
        mSelectInventoryData.setLevel(Integer.toString(level + 1));
        // 선택한 단계의 값을 넣고 그 아래 단계 값은 비운다.
        switch (level) {
            case 0:
                mSelectInventoryData.setSelValue1(selNo);
                selNo = null;
            case 1:
                mSelectInventoryData.setSelValue2(selNo);
                selNo = null;
            case 2:
                mSelectInventoryData.setSelValue3(selNo);
                selNo = null;
            case 3:
                mSelectInventoryData.setSelValue4(selNo);
                break;
        }

        // All four values are sent each time, including the ones just cleared.
        javaExecutor.sendSelInventoryData(mSelectInventoryData.getLevel(), mSelectInventoryData.getSelValue1(), mSelectInventoryData.getSelValue2(),
                mSelectInventoryData.getSelValue3(), mSelectInventoryData.getSelValue4());

    }

    public AddMultiOptionData getAddMultiOptionData() {
        return mAddMultiOptionData;
    }

    public void setAddMultiOptionData() {
        // getQty already turns an empty quantity into "1", so the carried value is never empty
        // after the first reset; on the first call from the constructor the object is still null.
        String preQty = mAddMultiOptionData != null ? mAddMultiOptionData.getQty() : null;
        // A new object is needed because most setters append to what they hold; reusing the old
        // one would join the next request onto the previous one.
        mAddMultiOptionData = new AddMultiOptionData();
        mAddMultiOptionData.setQty(preQty);
    }

    public boolean sendAddMultiOptionData(OptionDrawer.JavascriptExecutor javaExecutor) {
        // Nothing is sent and false is returned while fewer inventory levels are chosen than
        // exist, any normal slot is empty, or a text value is missing.
        if (mOptionViewData.getInventoryDataList().size() > mInventoryData.size() || !isFullNormalOption() || !mAddMultiOptionData.isTextOptionFull()) {
            return false;
        }

        // The price string gets one "$$" separator per level but carries a price only on the last
        // level. With three levels and a last price of 1000.0, the iterations add "", "$$" and
        // "$$1000.0", giving "$$$$1000.0". With no inventory levels it stays unset and is sent as
        // ''.
        String invPrice = "";
        for (int i = 0; i < mInventoryData.size(); i++) {
            AddMultiInventoryOptionData data = mInventoryData.get(i);

            // Overwritten on each iteration, so the last level's sequence number is the one sent.
            mAddMultiOptionData.setInventorySeqNo(data.getSeqNo());

            // The setter appends and addDollarString prefixes "$$" after the first item, so names
            // a, b and c become "a$$b$$c"; the value and text fields are built the same way.
            mAddMultiOptionData.setInventoryInfoName(addDollarString(i, data.getSelName()));
            mAddMultiOptionData.setInventoryInfoValue(addDollarString(i, data.getSelValue()));
            mAddMultiOptionData.setInventoryInfoText(addDollarString(i, data.getSetText()));
            if (i < mInventoryData.size() - 1) {
                invPrice += addDollarString(i, "");
            } else {
                invPrice += addDollarString(i, data.getSelPrice());
                mAddMultiOptionData.setInventoryInfoPrice(invPrice);
            }
        }

        if (mNormalData != null) {
            // Every slot is non-null here because isFullNormalOption was checked above.
            for (int i = 0; i < mNormalData.length; i++) {
                AddMultiOptionNormalData normalData = mNormalData[i];
                mAddMultiOptionData.setSelInfoName(addDollarString(i, normalData.getSelName()));
                mAddMultiOptionData.setSelInfoValue(addDollarString(i, normalData.getSelNo()));
                mAddMultiOptionData.setSelInfoPrice(addDollarString(i, normalData.getSelPrice()));
                mAddMultiOptionData.setSelInfoText(addDollarString(i, normalData.getSetClientValue()));
            }
        }

        //텍스트 옵션
        for (int i = 0; i < mOptionViewData.getTextOptionDataList().size(); i++) {
            // Only the number and name lists are built from the screen data; the text values were
            // stored earlier by setAddMultiTextOptionData.
            OptionViewData.OptionInitData textData = mOptionViewData.getTextOptionDataList().get(i);
            mAddMultiOptionData.setSelNoT(addDollarString(i, textData.getSelNo()));
            mAddMultiOptionData.setSelNameT(addDollarString(i, textData.getSelName()));

        }

        // Logs the same quoted arguments that are passed to the executor below.
        QLog.d("OptionView", String.format("AddMultiOption(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s)", mAddMultiOptionData.getQty(),
                getParamString(mAddMultiOptionData.getCouponNo()),
                getParamString(mAddMultiOptionData.getInventorySeqNo()), getParamString(mAddMultiOptionData.getInventoryInfoName()),
                getParamString(mAddMultiOptionData.getInventoryInfoValue()), getParamString(mAddMultiOptionData.getInventoryInfoText()),
                getParamString(mAddMultiOptionData.getInventoryInfoPrice()),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoName()) ? mAddMultiOptionData.getSelInfoName() + "$$" : ""),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoName()) ? mAddMultiOptionData.getSelInfoValue() + "$$" : ""),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoPrice()) ? mAddMultiOptionData.getSelInfoPrice() + "$$" : ""),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoText()) ? mAddMultiOptionData.getSelInfoText() + "$$" : ""),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelNoT()) ? mAddMultiOptionData.getSelNoT() + "$$" : ""),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelNameT()) ? mAddMultiOptionData.getSelNameT() + "$$" : ""),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelValueT()) ? mAddMultiOptionData.getSelValueT() + "$$" : "")));


        // Inventory fields go out as built, while each non-empty selection and text field gets a
        // trailing "$$". Every argument except the quantity is wrapped in single quotes by
        // getParamString.
        javaExecutor.addMultiOption(mAddMultiOptionData.getQty(),
                getParamString(mAddMultiOptionData.getCouponNo()),
                getParamString(mAddMultiOptionData.getInventorySeqNo()),
                getParamString(mAddMultiOptionData.getInventoryInfoName()),
                getParamString(mAddMultiOptionData.getInventoryInfoValue()),
                getParamString(mAddMultiOptionData.getInventoryInfoText()),
                getParamString(mAddMultiOptionData.getInventoryInfoPrice()),
                getParamString(!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoName()) ? mAddMultiOptionData.getSelInfoName() + "$$" : ""),
                getParamString((!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoName()) ? mAddMultiOptionData.getSelInfoValue() + "$$" : "")),
                getParamString((!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoPrice()) ? mAddMultiOptionData.getSelInfoPrice() + "$$" : "")),
                getParamString((!TextUtils.isEmpty(mAddMultiOptionData.getSelInfoText()) ? mAddMultiOptionData.getSelInfoText() + "$$" : "")),
                getParamString((!TextUtils.isEmpty(mAddMultiOptionData.getSelNoT()) ? mAddMultiOptionData.getSelNoT() + "$$" : "")),
                getParamString((!TextUtils.isEmpty(mAddMultiOptionData.getSelNameT()) ? mAddMultiOptionData.getSelNameT() + "$$" : "")),
                getParamString((!TextUtils.isEmpty(mAddMultiOptionData.getSelValueT()) ? mAddMultiOptionData.getSelValueT() + "$$" : "")));

        // Starts a fresh request for the next round, keeping only the quantity; the inventory and
        // normal choices themselves are left in place.
        setAddMultiOptionData();
        return true;
    }

    /**
     * True when there is no array, or when every slot holds a choice.
     */
    private boolean isFullNormalOption() {
        if (mNormalData != null) {
            for (AddMultiOptionNormalData normalData : mNormalData) {
                if (normalData == null) {
                    return false;
                }
            }
        }

        return true;
    }

    public void resetSendAddMultiOptionData() {
        setAddMultiOptionData();
        mInventoryData = new ArrayList<AddMultiInventoryOptionData>();
        // Rebuilds the normal array with empty slots so that earlier choices have to be made
        // again; the quantity survives through setAddMultiOptionData.
        if (mOptionViewData != null && mOptionViewData.getOptionDataList() != null && mOptionViewData.getOptionDataList().size() > 0)
            mNormalData = new AddMultiOptionNormalData[mOptionViewData.getOptionDataList().size()];
    }

    private String addDollarString(int index, String args) {
        // No separator before the first item; index 2 with "x" gives "$$x".
        return index > 0 ? "$$" + args : args;
    }

    private String getParamString(String param) {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled again; it's becomes 'it\'s', and null or empty becomes ''.
        return !TextUtils.isEmpty(param) ? "'" + param.replace("\\", "\\\\").replace("'", "\\'") + "'" : "''";
    }

    public void setAddMultiInventoryData(int level, String selName, OptionViewData.OptionDetailData data) {
        // level is zero based. If that level already holds a choice, it is replaced and every
        // deeper level is dropped; with three levels stored and level 1 chosen, index 1 is
        // replaced and index 2 removed. Otherwise the choice is appended, which puts it at index
        // level only when the list is exactly level long.
        if (mInventoryData.size() >= level + 1) {
            // The price is a double turned into text, so 1000 is stored as "1000.0".
            mInventoryData.set(level, new AddMultiInventoryOptionData(data.getSelNo(), selName, data.getSelValue(), data.getSelText(), Double.toString(data.getSelPrice())));
            //현재 선택이 level 1이고 기존 이후가 2,3 까지있는데 level 2가 2일경우 3을 지워줌.
            removeAddMultiInventoryData(level + 1);
        } else {
            mInventoryData.add(new AddMultiInventoryOptionData(data.getSelNo(), selName, data.getSelValue(), data.getSelText(), Double.toString(data.getSelPrice())));
        }
    }

    public void setAddMultiOptionData(int index, String selName, OptionViewData.OptionDetailData data) {
        // The slot index must be inside the array sized by setOptionViewData or
        // resetSendAddMultiOptionData.
        mNormalData[index] = new AddMultiOptionNormalData(selName, data.getSelNo(), Double.toString(data.getSelPrice()), data.getSelClientValue());
    }

    public void removeAddMultiInventoryData(int index) {
        // Removes from index to the end of the list; an index at or past the size removes nothing.
        while (index < mInventoryData.size()) {
            mInventoryData.remove(index);
        }
    }

    public void removeAddMultiOptionData(int index) {
        // An emptied slot makes isFullNormalOption false until a new choice is stored there.
        mNormalData[index] = null;
    }

    public void setAddMultiTextOptionData(ArrayList<String> textOptionValueDatas) {
        // Starts as complete and empty, then appends each value; the first empty value marks the
        // text as incomplete and stops, keeping only the values before it. ["a", "b"] gives
        // "a$$b", and an empty list gives "" and stays complete.
        mAddMultiOptionData.setTextOptionFull(true);
        mAddMultiOptionData.resetSelValueT();
        for (String textOptionValueData : textOptionValueDatas) {
            if (TextUtils.isEmpty(textOptionValueData)) {
                mAddMultiOptionData.setTextOptionFull(false);
                break;
            }
            mAddMultiOptionData.setSelValueT(textOptionValueData);
        }
    }


    /**
     * Level and up to four chosen values sent when an inventory level changes;
     * sendSelectInventoryData fills it.
     */
    public class SelectInventoryData {
        private String level;
        private String selValue1;
        private String selValue2;
        private String selValue3;
        private String selValue4;

        public String getLevel() {
            // An unset or empty level reads as "0".
            return !TextUtils.isEmpty(level) ? level : "0";
        }

        public String getSelValue1() {
            return selValue1;
        }

        public String getSelValue2() {
            return selValue2;
        }

        public String getSelValue3() {
            return selValue3;
        }

        public String getSelValue4() {
            return selValue4;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setSelValue1(String selValue1) {
            this.selValue1 = selValue1;
        }

        public void setSelValue2(String selValue2) {
            this.selValue2 = selValue2;
        }

        public void setSelValue3(String selValue3) {
            this.selValue3 = selValue3;
        }

        public void setSelValue4(String selValue4) {
            this.selValue4 = selValue4;
        }
    }

    /**
     * Request being built for one add-option call. Most setters join the new value onto the held
     * one, so it must be replaced after each send, and the quantity defaults to "1".
     */
    public class AddMultiOptionData {
        private String qty;
        private String couponNo;
        private String inventorySeqNo;
        private String inventoryInfoName;
        private String inventoryInfoValue;
        private String inventoryInfoText;
        private String inventoryInfoPrice;

        private String selInfoName;
        private String selInfoValue;
        private String selInfoPrice;
        private String selInfoText;

        private String selNoT;
        private String selNameT;
        private String selValueT;

        /**
         * Starts true, so a product with no text options passes the send check.
         */
        private boolean isTextOptionFull = true;

        public String getQty() {
            // An empty quantity reads as "1".
            return TextUtils.isEmpty(qty) ? "1" : qty;
        }

        public String getCouponNo() {
            return couponNo;
        }

        public String getInventorySeqNo() {
            return inventorySeqNo;
        }

        public String getInventoryInfoName() {
            return inventoryInfoName;
        }

        public String getInventoryInfoValue() {
            return inventoryInfoValue;
        }

        public String getInventoryInfoText() {
            return inventoryInfoText;
        }

        public String getInventoryInfoPrice() {
            return inventoryInfoPrice;
        }

        public String getSelInfoName() {
            return selInfoName;
        }

        public String getSelInfoValue() {
            return selInfoValue;
        }

        public String getSelInfoPrice() {
            return selInfoPrice;
        }

        public String getSelInfoText() {
            return selInfoText;
        }

        public String getSelNoT() {
            return selNoT;
        }

        public String getSelNameT() {
            return selNameT;
        }

        public String getSelValueT() {
            return selValueT;
        }


        public void setQty(String qty) {
            this.qty = qty;
        }

        public void setCouponNo(String couponNo) {
            this.couponNo = couponNo;
        }

        /**
         * Replaced, not appended, so the last call wins.
         */
        public void setInventorySeqNo(String inventorySeqNo) {
            this.inventorySeqNo = inventorySeqNo;
        }

        public void setInventoryInfoName(String inventoryInfoName) {
            this.inventoryInfoName = getAddMultiOptionStringParams(this.inventoryInfoName, inventoryInfoName);
        }

        public void setInventoryInfoValue(String inventoryInfoValue) {
            this.inventoryInfoValue = getAddMultiOptionStringParams(this.inventoryInfoValue, inventoryInfoValue);
        }

        public void setInventoryInfoText(String inventoryInfoText) {
            this.inventoryInfoText = getAddMultiOptionStringParams(this.inventoryInfoText, inventoryInfoText);
        }

        public void setInventoryInfoPrice(String inventoryInfoPrice) {
            // Replaced, not appended, because sendAddMultiOptionData builds the full price string
            // before storing it.
            this.inventoryInfoPrice = inventoryInfoPrice;
        }

        public void setSelInfoName(String selInfoName) {
            this.selInfoName = getAddMultiOptionStringParams(this.selInfoName, selInfoName);
        }

        public void setSelInfoValue(String selInfoValue) {
            this.selInfoValue = getAddMultiOptionStringParams(this.selInfoValue, selInfoValue);
        }

        public void setSelInfoPrice(String selInfoPrice) {
            this.selInfoPrice = getAddMultiOptionStringParams(this.selInfoPrice, selInfoPrice);
        }

        public void setSelInfoText(String selInfoText) {
            this.selInfoText = getAddMultiOptionStringParams(this.selInfoText, selInfoText);
        }

        public void setSelNoT(String selNoT) {
            this.selNoT = getAddMultiOptionStringParams(this.selNoT, selNoT);
        }

        public void setSelNameT(String selNameT) {
            this.selNameT = getAddMultiOptionStringParams(this.selNameT, selNameT);
        }

        public void setSelValueT(String selValueT) {
            // Unlike the other setters, this one inserts the "$$" separator itself, so callers
            // pass bare values.
            if (!TextUtils.isEmpty(this.selValueT)) {
                selValueT = this.selValueT + "$$" + selValueT;
            }
            this.selValueT = selValueT;
        }

        public void resetSelValueT() {
            // Reset to "" rather than null; setSelValueT then treats it as empty and stores the
            // next value with no separator.
            selValueT = "";
        }


        public boolean isTextOptionFull() {
            return isTextOptionFull;
        }

        public void setTextOptionFull(boolean textOptionFull) {
            isTextOptionFull = textOptionFull;
        }

        public String getAddMultiOptionStringParams(String strValue1, String strValue2) {
            // Joins without adding a separator; callers add "$$" themselves, so "a" plus "$$b"
            // gives "a$$b", and an empty first value returns the second as is.
            return !TextUtils.isEmpty(strValue1) ? strValue1 + strValue2 : strValue2;
        }
    }

    /**
     * One chosen inventory option, stored per level in mInventoryData; its fields are set once in
     * the constructor.
     */
    public class AddMultiInventoryOptionData {
        private String seqNo;
        private String selName;
        private String selValue;
        private String setText;
        private String selPrice;

        public AddMultiInventoryOptionData(String seqNo, String selName, String selValue, String setText, String selPrice) {
            this.seqNo = seqNo;
            this.selName = selName;
            this.selValue = selValue;
            this.setText = setText;
            this.selPrice = selPrice;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public String getSelName() {
            return selName;
        }

        public String getSelValue() {
            return selValue;
        }

        public String getSetText() {
            return setText;
        }

        public String getSelPrice() {
            return selPrice;
        }
    }

    /**
     * One chosen normal option, stored in its slot of mNormalData, with the price held as text.
     */
    public class AddMultiOptionNormalData {
        private String selName;
        private String selNo;
        private String selPrice;
        private String setClientValue;

        public AddMultiOptionNormalData(String selName, String selNo, String selPrice, String setClientValue) {
            this.selName = selName;
            this.selNo = selNo;
            this.selPrice = selPrice;
            this.setClientValue = setClientValue;
        }

        public String getSelName() {
            return selName;
        }

        public String getSelNo() {
            return selNo;
        }

        public String getSelPrice() {
            return selPrice;
        }

        public String getSetClientValue() {
            return setClientValue;
        }
    }
}
