/*
 * A compound view that inflates item_qbox_delivery into itself and keeps its label and count text
 * views; both constructors run the same init, so the fields are set before any setter can be
 * called.
 */
package net.sytador.common.qstyle.qbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sytador.common.R;

public class QboxDeliveryItemView extends LinearLayout {

    public TextView mTextView;
    public TextView mCountTextView;

    public QboxDeliveryItemView(Context context) {
        super(context);

        init();
    }

    public QboxDeliveryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_qbox_delivery, this, true);

        mTextView = findViewById(R.id.delivery_text);
        mCountTextView = findViewById(R.id.count_text);

    }

    /**
     * text is a string resource id, because TextView.setText(int) looks the value up as a
     * resource.
     */
    public void setTextView(int text) {
        mTextView.setText(text);

    }

    /**
     * The count is turned into a String first, because passing the int would be read as a resource
     * id; 3 shows as "3".
     */
    public void setCountText(int text) {
        mCountTextView.setText(text + "");
    }
}
