/*
 * A TextView for product-cell labels. It shows a struck-through retail price, a selling price in
 * local currency or US dollars, or a sales count that turns into a new-arrival label for low
 * counts. Every setter replaces the text, so one view can be rebound to another item.
 * Local-currency formatting is done by PriceUtils.getCurrencyPrice.
 */
package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.sytador.common.R;
import net.sytador.common.utils.PriceUtils;

public class CellItemTextView extends TextView {

    public CellItemTextView(Context context) {
        super(context);
        init();
    }

    public CellItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    /**
     * Shown only when a positive retail price differs from the sell price. For example, 20000
     * against 15000 shows a struck 20000, while 15000 against 15000 becomes INVISIBLE and keeps
     * its space. The strike flag is only ever added here, never removed.
     */
    public void setRetailPriceText(double retailPrice, double sellPrice) {
        if (retailPrice > 0 && retailPrice != sellPrice) {
            setVisibility(View.VISIBLE);
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            setText(PriceUtils.getCurrencyPrice(getContext(), retailPrice));
        } else {
            setVisibility(View.INVISIBLE);
            setText("");
        }
    }

    /**
     * Sold out takes priority over any price, and a price of -1 is shown as "???".
     */
    public void setSellPriceText(double sellPrice, boolean isSoldOut, boolean isGlobal) {
        if (isSoldOut) {
            setText(R.string.goods_sold_out);
        } else if (sellPrice == -1) {
            setText("???");
        } else {
            if (isGlobal) {
                // USD로 표시, US$(달러)
                DecimalFormatSymbols symbol = new DecimalFormatSymbols();
                // Blanking the symbol makes the en-US currency pattern give only the grouped
                // number with two decimals. "US$" is then prefixed by hand, so 1234.5 becomes
                // "US$1,234.50~".
                symbol.setCurrencySymbol("");
                symbol.setGroupingSeparator(',');
                symbol.setDecimalSeparator('.');

                DecimalFormat currencyFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(new Locale("en", "US"));
                currencyFormat.setDecimalFormatSymbols(symbol);
                setText("US$" + currencyFormat.format(sellPrice) + "~");
            } else {
                setText(PriceUtils.getCurrencyPrice(getContext(), sellPrice));
            }
        }
    }

    // 판매 수량 표시, 5 미만이면 신상품 문구
    public void setSellCountText(int sellCount, int textColor) {
        // Cleared first because the high-count branch appends instead of setting.
        setText("");

        // A negative count hides the view with GONE, so it takes no space.
        if (sellCount < 0) {
            setVisibility(View.GONE);
        } else if (sellCount < 5) {
            setVisibility(View.VISIBLE);
            setTextColor(getContext().getResources().getColor(textColor));
            setText(getContext().getResources().getString(R.string.goods_new_arrival));
        } else {
            setTextColor(Color.parseColor("#666666"));
            setVisibility(View.VISIBLE);

            // For example, 12345 gives "12,345", and textLength 6 covers only the digits. The
            // digits are bold and in textColor, while the suffix keeps the grey #666666.
            String countText = new DecimalFormat("###,###").format(sellCount);
            int textLength = countText.length();
            countText += getContext().getResources().getString(R.string.goods_sold_count);

            SpannableStringBuilder ssb = new SpannableStringBuilder(countText);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(textColor)), 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            append(ssb);
        }
    }

    public void setAuctionPriceText() {

    }
}
