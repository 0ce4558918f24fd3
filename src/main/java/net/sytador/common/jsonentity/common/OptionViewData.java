/*
 * Holds the option sheet that Gson fills from the page's JSON, with one nested class for each
 * sub-object. The getters for the inventory and text option lists replace a missing list with an
 * empty one and keep it in the field, so callers can iterate without a null check. Goods, normal
 * option list, chosen options and quantity rules stay null when absent. Each choice's selection
 * flag and the setters for quantity rules, chosen options, quantity and price are the parts the
 * app changes after parsing.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the option sheet the goods page hands to the app (showOptionView and the
 * following option calls): goods, inventory option levels, normal and text options, the options
 * chosen so far and the quantity rules.
 */
public class OptionViewData {
    /**
     * Null when the JSON has no "goods_data" object.
     */
    @SerializedName("goods_data")
    private GoodsData goodsData;
    @SerializedName("inventory_data_list")
    private ArrayList<OptionInitData> inventoryDataList;
    @SerializedName("option_data_list")
    private ArrayList<OptionInitData> optionDataList;
    @SerializedName("text_option_data_list")
    private ArrayList<OptionInitData> textOptionDataList;
    @SerializedName("multi_option_data")
    private MultiOptionData multiOptionData;
    @SerializedName("qty_data")
    private QtyData qtyData;

    public GoodsData getGoodsData() {
        return goodsData;
    }

    /**
     * After the first call the same list instance is returned each time, so items a caller adds to
     * it stay in this object.
     */
    public ArrayList<OptionInitData> getInventoryDataList() {
        if (inventoryDataList == null) {
            inventoryDataList = new ArrayList<>();
        }
        return inventoryDataList;
    }

    /**
     * Unlike the inventory and text lists, this returns null when the JSON omits
     * "option_data_list".
     */
    public ArrayList<OptionInitData> getOptionDataList() {
        return optionDataList;
    }

    public ArrayList<OptionInitData> getTextOptionDataList() {
        if (textOptionDataList == null) {
            textOptionDataList = new ArrayList<>();
        }
        return textOptionDataList;
    }

    public MultiOptionData getMultiOptionData() {
        return multiOptionData;
    }

    public QtyData getQtyData() {
        return qtyData;
    }

    /**
     * Replaces the whole quantity rules object, so later reads of getQtyData see only the new one.
     */
    public void setQtyData(QtyData qtyData) {
        this.qtyData = qtyData;
    }

    /**
     * One option (a level of the inventory options, a normal or a text option) and its choices.
     */
    public static class OptionInitData {
        @SerializedName("level")
        private int level;
        @SerializedName("sel_no")
        private String selNo;
        @SerializedName("sel_name")
        private String selName;
        @SerializedName("sel_client_name")
        private String selClientName;
        /**
         * The choices of this option, in JSON order; null when absent, and replaced as a whole
         * through the setter.
         */
        @SerializedName("option_detail_list")
        private ArrayList<OptionDetailData> optionDatailList;

        public int getLevel() {
            return level;
        }

        public String getSelNo() {
            return selNo;
        }

        public String getSelName() {
            return selName;
        }

        public String getSelClientName() {
            return selClientName;
        }

        public ArrayList<OptionDetailData> getOptionDatailList() {
            return optionDatailList;
        }

        public void setOptionDatailList(ArrayList<OptionDetailData> optionDatailList) {
            this.optionDatailList = optionDatailList;
        }
    }

    /**
     * One choice of an option.
     */
    public static class OptionDetailData {
        @SerializedName("index")
        private int index;
        @SerializedName("level")
        private int level;
        @SerializedName("sel_no")
        private String selNo;
        @SerializedName("sel_name")
        private String selName;
        @SerializedName("sel_text")
        private String selText;
        @SerializedName("sel_value")
        private String selValue;
        /**
         * Read from a JSON number; stays 0.0 when the key is missing.
         */
        @SerializedName("sel_price")
        private double selPrice;
        @SerializedName("sel_client_value")
        private String selClientValue;
        @SerializedName("sel_keyword")
        private String selKeyword;
        @SerializedName("inventory_yn")
        private String inventoryYn;

        /**
         * Holds selection state in the app. It has no SerializedName, so Gson maps it by its field
         * name and it stays false when the JSON has no such key.
         */
        private boolean isSelected;

        public int getIndex() {
            return index;
        }

        public int getLevel() {
            return level;
        }

        public String getSelNo() {
            return selNo;
        }

        public String getSelName() {
            return selName;
        }

        public String getSelText() {
            return selText;
        }

        public String getSelValue() {
            return selValue;
        }

        public double getSelPrice() {
            return selPrice;
        }

        public String getSelClientValue() {
            return selClientValue;
        }

        public String getSelKeyword() {
            return selKeyword;
        }

        /**
         * "N" when the choice is out of stock.
         */
        public String getInventoryYn() {
            return inventoryYn;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * The options chosen so far.
     */
    public static class MultiOptionData {
        /**
         * The count arrives as text and is turned into a number only by the getter.
         */
        @SerializedName("selected_option_cnt")
        private String selectedOptionCnt;
        @SerializedName("selected_option_text")
        private String selectedOptionText;
        @SerializedName("selected_option_list")
        private ArrayList<SelectedOptionData> selectedOptionList;

        /**
         * Trims and parses the text count, so " 3 " gives 3. Null, blank or non-numeric text such
         * as "3a" gives 0 instead of throwing.
         */
        public int getSelectedOptionCnt() {
            try {
                return selectedOptionCnt == null ? 0 : Integer.parseInt(selectedOptionCnt.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public void setSelectedOptionCnt(String selectedOptionCnt) {
            this.selectedOptionCnt = selectedOptionCnt;
        }

        public String getSelectedOptionText() {
            return selectedOptionText;
        }

        public void setSelectedOptionText(String selectedOptionText) {
            this.selectedOptionText = selectedOptionText;
        }

        public ArrayList<SelectedOptionData> getSelectedOptionList() {
            return selectedOptionList;
        }

        public void setSelectedOptionList(ArrayList<SelectedOptionData> selectedOptionList) {
            this.selectedOptionList = selectedOptionList;
        }
    }

    /**
     * One chosen option with its quantity and price; dispSelText holds the option lines joined
     * by "#N!N#".
     */
    public static class SelectedOptionData {
        @SerializedName("index")
        private int index;
        @SerializedName("disp_sel_text")
        private String dispSelText;
        /**
         * Quantity and price are kept as text, exactly as sent, and the setters below replace them
         * after a change.
         */
        @SerializedName("qty")
        private String qty;
        @SerializedName("price")
        private String price;

        public int getIndex() {
            return index;
        }

        public String getDispSelText() {
            return dispSelText;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Quantity rules: the current quantity, the purchase unit and "Y" when it may be changed.
     */
    public static class QtyData {
        @SerializedName("current_qty")
        private String currentQty;
        /**
         * Stays 0 when "purchase_unit" is missing.
         */
        @SerializedName("purchase_unit")
        private int purchaseUnit;
        /**
         * Kept as the raw text flag; callers compare it themselves.
         */
        @SerializedName("enable_qty_change")
        private String enableQtyChange;

        public String getCurrentQty() {
            return currentQty;
        }

        public int getPurchaseUnit() {
            return purchaseUnit;
        }

        public String getEnableQtyChange() {
            return enableQtyChange;
        }
    }

    public static class GoodsData {
        @SerializedName("gd_no")
        private String gdNo;
        @SerializedName("gd_type")
        private String gdType;

        public String getGdNo() {
            return gdNo;
        }

        /**
         * "GB" for group-buy goods.
         */
        public String getGdType() {
            return gdType;
        }
    }

    /**
     * Answer of a quantity change of a chosen option: "true" on success.
     */
    public static class ChangeSelectedQty {
        /**
         * Kept as text, so callers compare it as a string rather than as a boolean.
         */
        @SerializedName("result")
        private String result;
        @SerializedName("index")
        private int index;
        @SerializedName("qty")
        private String qty;
        @SerializedName("price")
        private String price;

        public String getResult() {
            return result;
        }

        public int getIndex() {
            return index;
        }

        public String getQty() {
            return qty;
        }

        public String getPrice() {
            return price;
        }
    }
}
