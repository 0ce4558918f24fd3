package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.utils.PriceUtils;
import net.sytador.common.utils.managers.PreferenceManager;

public class ShippingPriceTag extends TextView {

    private final int colorForPaid = Color.GRAY;
    private final int colorForFree = Color.RED;

    private String freeText;

    private Drawable internalIconPaid;
    private Drawable internalIconFree;
    private Drawable abroadIconFree;
    private Drawable abroadIconPaid;

    private float textSize;

    public ShippingPriceTag(Context context) {
        super(context);

        init();
    }

    public ShippingPriceTag(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * The four icons are loaded once here and reused by every later initTagWithType call.
     */
    private void init() {
        freeText = getContext().getResources().getString(R.string.shipping_price_free);
        textSize = getTextSize();

        setBackgroundColor(Color.TRANSPARENT);

        setGravity(Gravity.CENTER);

        internalIconFree = getContext().getResources().getDrawable(R.drawable.comm_shipping_internal_free);
        internalIconPaid = getContext().getResources().getDrawable(R.drawable.comm_shipping_internal_paid);
        abroadIconPaid = getContext().getResources().getDrawable(R.drawable.comm_shipping_abroad_paid);
        abroadIconFree = getContext().getResources().getDrawable(R.drawable.comm_shipping_abroad_free);
    }

    /**
     * Padding (5 pixels) and the left icon are set on every call, but text and colour only when
     * the text is non-empty, so an empty text keeps the earlier label beside the new icon.
     */
    private void setText(Drawable drawable, int color, String text) {
        setCompoundDrawablePadding(5);
        setIncludeFontPadding(true);
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        if (!TextUtils.isEmpty(text)) {
            setText(text);
            setTextColor(color);
        }
    }

    private void setFreeShip(Drawable drawable) {
        setText(drawable, colorForFree, freeText);
    }

    /**
     * Reads currencyExchangeRate from PreferenceManager. A rate of 0 or 1 leaves the price as
     * given; any other rate is multiplied in and the product passed to
     * PriceUtils.priceCuttingCurrency with the app's currency code and 2. For example, 10.0 at
     * rate 1.5 becomes 15.0 before cutting.
     */
    private void setPaidShip(Drawable drawable, Double dblShipPrice) {
        float rate = PreferenceManager.getInstance(getContext()).getFloat("currencyExchangeRate");
        String currency = CommApplication.sApplicationInfo.getCurrencyCode();
        if (rate != 1 && rate != 0) {
            dblShipPrice = PriceUtils.priceCuttingCurrency(dblShipPrice * rate, currency, 2);
        }

        setText(drawable, colorForPaid, PriceUtils.getCurrencyPrice(getContext(), dblShipPrice) + "~");
    }

    private void setConditionShip(Drawable icon) {
        setText(icon, colorForPaid, freeText);
    }

    private void setInternalFreeShip() {
        setFreeShip(internalIconFree);
    }

    private void setAbroadFreeShip() {
        setFreeShip(abroadIconFree);
    }

    private void setInternalPaidShip(Double dPriceLimit) {
        setPaidShip(internalIconPaid, dPriceLimit);
    }

    private void setAbroadPaidShip(Double dPriceLimit) {
        setPaidShip(abroadIconPaid, dPriceLimit);
    }

    private void setInternalConditionShip() {
        setConditionShip(internalIconPaid);
    }

    private void setAbroadConditionShip() {
        setConditionShip(abroadIconPaid);
    }

    /**
     * Turns font padding off, and setText(Drawable, ...) turns it back on, so switching to another
     * code restores it.
     */
    private void setEticket() {
        setTextColor(colorForPaid);
        setIncludeFontPadding(false);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setText("e-ticket");
    }

    public void initTagWithType(String shipCode, Double dPriceLimit) {

        // Visibility and background are reset first, so a view hidden by an earlier code shows
        // again for a known one.
        this.setVisibility(View.VISIBLE);
        this.setBackgroundColor(Color.TRANSPARENT);

        if (TextUtils.isEmpty(shipCode)) {
            this.setVisibility(View.GONE);
        } else {
            switch (shipCode) {
                case "IF":
                    setAbroadFreeShip();
                    break;
                case "DF":
                    setInternalFreeShip();
                    break;
                case "IC":
                    setAbroadPaidShip(dPriceLimit);
                    break;
                case "DC":
                    setInternalPaidShip(dPriceLimit);
                    break;
                case "ID":
                    setAbroadConditionShip();
                    break;
                case "DD":
                    setInternalConditionShip();
                    break;
                case "ET":
                    setEticket();
                    break;
                case "DV":
                    this.setVisibility(View.GONE);
                    break;
                default:
                    this.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
