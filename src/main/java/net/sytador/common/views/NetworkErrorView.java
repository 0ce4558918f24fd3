package net.sytador.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown over a web page that failed to load: a message and a refresh button whose click the host
 * handles (it reloads the page and hides this view).
 */
public class NetworkErrorView extends LinearLayout {

    private Button mRefreshButton;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Touches stop here, so the failed page below cannot be used.
        setClickable(true);

        TextView message = new TextView(getContext());
        message.setText("The page could not be loaded. Please check your network connection.");
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRefreshButton = new Button(getContext());
        mRefreshButton.setText("Refresh");
        addView(mRefreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshButtonCLickListener(OnClickListener listener) {
        mRefreshButton.setOnClickListener(listener);
    }
}
