/*
 * A RelativeLayout that inflates its own layout and keeps an open/closed flag for a menu, without
 * animating anything itself. The control button toggles that flag. When the menu is closed, the
 * button opens it. When it is open, the button closes it only if a close-button listener was
 * registered. The history button forwards to the listener set through
 * setOnTodaysViewButtonClickListener. The open and close calls that take a MenuListener store it
 * as a one-shot listener, which the next open or close notifies and then drops.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import net.sytador.common.R;

public class VerticalFlowMenuView extends RelativeLayout {
    /**
     * Read by the control button to choose between opening and closing; only openMenu(int) and
     * closeMenu(int) set it.
     */
    private boolean isOpen = false;

    private ImageButton btnControl;
    private Button btnHistory;

    /**
     * Passed as the one-shot listener when the control button closes the menu. While it is null,
     * pressing the control button on an open menu leaves the menu open.
     */
    private MenuListener mCloseButtonListener;
    private todaysViewButtonClickListener todaysListener;

    /**
     * One-shot listener: the next openMenu(int) or closeMenu(int) reports the new state to it and
     * then clears it, so it is told at most once.
     */
    private MenuListener mMenuListener;

    private OnClickListener menuclickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the history button is wired to this listener; clicks from any other view are
            // ignored.
            if (v == btnHistory) {
                history();
            }
        }
    };

    public VerticalFlowMenuView(Context context) {
        super(context);
        init();
    }

    public VerticalFlowMenuView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public void setOnTodaysViewButtonClickListener(todaysViewButtonClickListener todaysListener) {
        this.todaysListener = todaysListener;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.qstyle_view_vetical_flow_menu, this);

        this.btnControl = (ImageButton)findViewById(R.id.btnControl);
        this.btnHistory = (Button)findViewById(R.id.btnHistory);
        this.btnHistory.setOnClickListener(this.menuclickListener);

        this.btnControl.setOnClickListener(v -> {
            if (!isOpen) {
                openMenu();
            } else {
                if (mCloseButtonListener != null) {
                    closeMenu(mCloseButtonListener);
                }
            }
        });
    }

    public interface MenuListener {
        void menuStateChanged(boolean open);
    }

    public interface todaysViewButtonClickListener {
        void share();

        void history();
    }

    public void setCloseButtonListener(MenuListener listener) {
        this.mCloseButtonListener = listener;
    }

    private void share() {
        if (this.todaysListener != null) {
            this.todaysListener.share();
        }
    }

    private void history() {
        // With no listener registered, the tap does nothing.
        if (this.todaysListener != null) {
            this.todaysListener.history();
        }
    }

    public void openMenu() {
        openMenu(0);
    }

    public void closeMenu() {
        closeMenu(0);
    }

    /**
     * The pending listener is notified with true before the flag is set, so a listener that calls
     * isOpen() inside the callback still sees the old state.
     */
    public void openMenu(int delay) {
        if (mMenuListener != null) {
            mMenuListener.menuStateChanged(true);
            mMenuListener = null;
        }
        isOpen = true;
    }

    public void closeMenu(int delay) {
        if (mMenuListener != null) {
            mMenuListener.menuStateChanged(false);
            mMenuListener = null;
        }
        isOpen = false;
    }

    /**
     * Replaces any listener still pending from an earlier call, then closes through closeMenu().
     */
    public void closeMenu(MenuListener listener) {
        mMenuListener = listener;
        closeMenu();
    }

    public void openMenu(MenuListener listener) {
        mMenuListener = listener;
        openMenu();
    }

    public boolean isOpen() {
        return this.isOpen;
    }
}
