/*
 * Holds exchange-rate entries read from JSON. Each entry keeps its values as text and parses the
 * unit and rate on demand, with fixed fallbacks for empty values.
 */
package net.sytador.common.jsonentity.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExchangeList extends ArrayList<ExchangeList.ExchangeItem> {


    public static class ExchangeItem {

        @SerializedName("exchange_code")
        private String exchangeCode;

        @SerializedName("source_unit")
        private String sourceUnit;

        @SerializedName("target_unit")
        private String targetUnit;

        @SerializedName("exchange_rate")
        private String exchangeRate;

        public String getExchangecode() {
            return exchangeCode;
        }

        public String getSourceUnit() {
            return sourceUnit;
        }

        /**
         * Null or empty gives 1. Non-numeric text makes Integer.parseInt throw
         * NumberFormatException.
         */
        public int getTargetUnit() {
            return !TextUtils.isEmpty(targetUnit) ? Integer.parseInt(targetUnit) : 1;
        }

        /**
         * Null or empty gives 0f. For example "1300.5" becomes 1300.5f, and non-numeric text makes
         * Float.parseFloat throw.
         */
        public float getExchangeRate() {
            return !TextUtils.isEmpty(exchangeRate) ? Float.parseFloat(exchangeRate) : 0f;
        }
    }
}
