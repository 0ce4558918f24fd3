/*
 * Image view with two optional behaviours switched on by setters: an edge border drawn over the
 * image in onDraw, and a measure pass that keeps the drawable's aspect ratio for the given width.
 * The border Paint is created lazily by setBorderVisible(true) and changeBorder, and onDraw uses
 * it only while the visible flag is set.
 */
package net.sytador.common.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView{

    private boolean isAutoResize = false;
    private boolean isBorderVisible = false;
    private Paint mBorder;
    
    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsAutoResize(boolean isAutoResize) {
        this.isAutoResize = isAutoResize;
    }
    
    /**
     * Hiding the border keeps the existing Paint, so a later changeBorder only recolours it and
     * does not show the border again.
     */
    public void setBorderVisible(boolean isBorderVisible) {
    	 this.isBorderVisible = isBorderVisible;
    	 
    	if (isBorderVisible) {
    	    mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    	    // Colour is parsed from an ARGB string, so the border is drawn with partial
    	    // transparency over the image.
    	    mBorder.setColor(Color.parseColor("#80cecece"));
    	}
    }
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Four 2px strips along the edges. Width and height are read from the view.
        if (isBorderVisible) {
	        int width = getWidth();
	        int height = getHeight();
	        canvas.drawRect(0,0,2,height,mBorder);
	        canvas.drawRect(0,0,width,2,mBorder);
	        canvas.drawRect(width-2,0,width,height,mBorder);
	        canvas.drawRect(0,height-2,width,height,mBorder);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isAutoResize) {
            Drawable d = getDrawable();
            
            if(d != null){
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Height follows the drawable's aspect ratio and is rounded up: a 300px width with
                // a 400x200 drawable gives ceil(300*200/400) = 150.
                int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    public void changeBorder(int color) {
    	// A missing Paint is created through setBorderVisible(true), which also turns the border
    	// on before the colour is applied.
    	if (mBorder == null)
    		setBorderVisible(true);
    	
    	mBorder.setColor(color);
    }
}
