/*
 * Pop-out menu built from a holder button and a RayLayout of item views, both inflated from a
 * layout. Tapping the holder or any item schedules a RayLayout state switch 50ms later. Item taps
 * are forwarded to the caller's listener only while the layout reports itself expanded. The
 * two-argument constructor also reads styled attributes for direction, holder image, child size
 * and item rotation.
 */
package net.sytador.common.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import net.sytador.common.R;

public class MenuLayout extends RelativeLayout {
    private ImageButton mHolderButton;
    private RayLayout mRayLayout;

	public MenuLayout(Context context) {
	    super(context);
	    init();
	}
	
	public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);	        
        init();
        // Must run after init, because applyAttrs writes to the views that init looks up; the
        // one-argument constructor skips attributes entirely.
        applyAttrs(attrs);
    }
	
	private void init(){
	    LayoutInflater.from(getContext()).inflate(R.layout.view_menu, this, true);
        mRayLayout = (RayLayout) findViewById(R.id.item_layout);
        mHolderButton = (ImageButton) findViewById(R.id.holder);
        mHolderButton.setOnClickListener(getItemClickListener(null));
	}
	
	private void applyAttrs(AttributeSet attrs){
        if(attrs != null){                
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcMenu);
            TypedArray b = getContext().obtainStyledAttributes(attrs, R.styleable.RayLayout);
            
            // Attribute index 0 of the RayLayout styleable gives the hint direction, and 2 is used
            // when it is unset.
            int direction = b.getInt(0, 2);
            mRayLayout.setHintDirection(direction);

            Drawable menuDrawable = a.getDrawable(7);
            
            if (menuDrawable != null) {
                int holderSize = menuDrawable.getIntrinsicWidth();
                mHolderButton.setImageDrawable(menuDrawable);
                // Child size comes from the holder drawable's intrinsic width, so the items match
                // the holder button.
                mRayLayout.setChildSize(holderSize);
            }
            
            boolean isRotation = a.getBoolean(9, false);
            Log.i("Log", "menu Item Rotatation = " + isRotation);
            mRayLayout.setItemRotation(isRotation);
            a.recycle();
            b.recycle();
        }
	}
	
	public void addItem(OnClickListener listener, View... items) {
        // Replaces items rather than appending them: previous items are removed first, and null
        // varargs leave the ray empty.
        mRayLayout.removeAllViews();
	    if (items != null) {
            for (View item : items) {
                mRayLayout.addView(item);
                item.setOnClickListener(getItemClickListener(listener));
            }
	    }
	}
	
	private OnClickListener getItemClickListener(final OnClickListener listener){
	    return new OnClickListener() {
            @Override
            public void onClick(View v) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRayLayout.switchState(true);
                    }
                }, 50);

                // Checked at once, before the delayed switch has run, so this reads the state at
                // the moment of the tap. The holder's listener is null, so a holder tap only
                // toggles the menu.
                if(mRayLayout.isExpanded() && listener != null){
                    listener.onClick(v);
                }
            }
        };
	}
	
    public void setHolderButton(int resId) {
    	mHolderButton.setImageResource(resId);
    }
}
