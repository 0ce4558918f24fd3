/*
 * ListView that does not scroll by dragging and sizes itself to its content: expanded, it measures
 * all its rows; collapsed, it is as tall as the first mClosedItemCount rows. setExpanded and
 * setClosedItemCount only store values, so a caller must trigger a new layout for a change to
 * show.
 */
package net.sytador.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 펼쳐짐/접어짐 기능이 있는 리스트 View
 */

public class ExpandedListView extends ListView {

	/**
	 * Zero or less means no rows are measured, so the collapsed content height is zero.
	 */
	private int mClosedItemCount = 3; // 접혔을 때 보이는 아이템 개수 지정 가능
	
	boolean isExpanded = false;
	
	public ExpandedListView(Context context) {
		super(context);
	}
	
	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isExpanded()
    {
        return isExpanded;
    }     

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
    
    public int getClosedItemCount() {
        return mClosedItemCount;
    }

    public void setClosedItemCount(int mClosedItemCount) {
        this.mClosedItemCount = mClosedItemCount;
    }
    
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {       
        if (isExpanded())
        {   
            // Expanded
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911,MeasureSpec.AT_MOST));            
            // The large AT_MOST bound lets ListView measure rows past the parent's height; the
            // result plus padding is written into the layout params, which must already exist.
            getLayoutParams().height = getMeasuredHeight()+this.getPaddingBottom()+this.getPaddingTop();
        }
        else
        {   // Default         	
        	this.measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
        						 MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
            // Example: three rows of 40 px, 8 px padding at top and bottom and no fading edge give
            // 120 + 16 = 136 px.
            int height = getClosedHeight(widthMeasureSpec, heightMeasureSpec) + this.getPaddingBottom()+this.getPaddingTop() + this.getVerticalFadingEdgeLength() * 2;
            this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height); 
        }
    }
	
	/* Closed 상태일 때 높이 구하기(전체중에서 mClosedItemCount 개수만큼의 사이즈) */
    private int getClosedHeight(int widthMeasureSpec, int heightMeasureSpec)
    {
    	int height = 0;
    	if (getAdapter() != null && getAdapter().getCount() > 0)
    	{
    		for (int i = 0; i < Math.min(getAdapter().getCount(), this.mClosedItemCount); i++) {
    			 // A null convert view builds a fresh row on every collapsed measure; positions
    			 // past the adapter count are never requested.
    			 View item = getAdapter().getView(i, null, this);
    	         item.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),MeasureSpec.UNSPECIFIED);
    	         height += item.getMeasuredHeight();
    		}
    		
    	}
        return height;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {   // move 이벤트는 소비하고 전달하지 않음
        // Drags are consumed and never reach the list, while down and up events still pass so taps
        // work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        
        return super.dispatchTouchEvent(ev);
    }
}
