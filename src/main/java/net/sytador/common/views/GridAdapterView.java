/*
 * Non-scrolling grid that builds one child per adapter item and arranges them in rows, sizing
 * columns from the requested count, width, spacing and stretch mode. All work happens in
 * onMeasure: determineColumns fixes mNumColumns, mColumnWidth and mHorizontalSpacing, children are
 * created when there are none, and layoutItems positions rows and returns the content height. When
 * not expanded, only the first mClosedRowCount rows are positioned and counted; isVisibleChild
 * reports which positions fall inside them.
 */
package net.sytador.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import net.sytador.common.R;

public class GridAdapterView extends AdapterView {
    public static final int AUTO_FIT = -1;

    /**
     * Neither the column width nor the spacing is stretched.
     */
    public static final int NO_STRETCH = 0;

    /**
     * The extra space is added to the spacing between columns.
     */
    public static final int STRETCH_SPACING = 1;

    /**
     * Only the column width is stretched. The spacing between columns stays
     * unchanged.
     */
    public static final int STRETCH_COLUMN_WIDTH = 2;

    /**
     * The extra space is spread uniformly over the gaps between and around
     * the columns.
     */
    public static final int STRETCH_SPACING_UNIFORM = 3;

    /**
     * mColumnWidth, mNumColumns and mHorizontalSpacing are outputs of determineColumns; the
     * requested fields hold its inputs.
     */
    private int mColumnWidth;
    private int mRequestedColumnWidth;
    private int mRequestedHorizontalSpacing;
    private int mNumColumns = 3;
    private int mRequestedNumColumns;
    /**
     * The XML constructor replaces this with a default of 2; the one-argument constructor keeps 3
     * and leaves the requested column count at 0, which becomes one column.
     */
    private int mClosedRowCount = 3;

    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;
    private int mStretchMode = STRETCH_COLUMN_WIDTH;
    private Adapter mAdapter;
    private boolean isExpanded = false;
    private boolean isAlignBaseLine = false;

    public GridAdapterView(Context context) {
        super(context, null);
    }

    public GridAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gridViewStyle);
    }

    public GridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridAdapterView, defStyle, 0);

        setHorizontalSpacing(a.getDimensionPixelOffset(R.styleable.GridAdapterView_horizon_grdv_hspacing, 0));
        setVerticalSpacing(a.getDimensionPixelOffset(R.styleable.GridAdapterView_horizon_grdv_vspacing, 0));

        // Negative stretch modes are ignored and a column width applies only when positive, so
        // AUTO_FIT leaves the requested width at zero.
        int stretchMode = a.getInt(R.styleable.GridAdapterView_horizon_grdv_stretchMode, STRETCH_COLUMN_WIDTH);
        if (stretchMode >= 0) {
            setStretchMode(stretchMode);
        }

        int columnWidth = a.getDimensionPixelOffset(R.styleable.GridAdapterView_horizon_grdv_columnWidth, AUTO_FIT);
        if (columnWidth > 0) {
            setColumnWidth(columnWidth);
        }

        setNumColumns(a.getInt(R.styleable.GridAdapterView_horizon_grdv_numColumns, 1));
        setClosedRowCount(a.getInt(R.styleable.GridAdapterView_horizon_grdv_RowCount, 2));

        a.recycle();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAlignBaseLine(boolean alignBaseLine) {
        isAlignBaseLine = alignBaseLine;
        requestLayout();
    }

    /**
     * These setters request layout only when a value changes; setAdapter does not, and existing
     * children are not rebuilt.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        requestLayout();
    }

    public void setNumColumns(int numColumns) {
        if (numColumns != mRequestedNumColumns) {
            mRequestedNumColumns = numColumns;
            requestLayout();
        }
    }

    private void setColumnWidth(int columnWidth) {
        if (columnWidth != mRequestedColumnWidth) {
            mRequestedColumnWidth = columnWidth;
            requestLayout();
        }
    }

    private void setStretchMode(int stretchMode) {
        if (stretchMode != mStretchMode) {
            mStretchMode = stretchMode;
            requestLayout();
        }
    }

    private void setVerticalSpacing(int verticalSpacing) {
        if (verticalSpacing != mVerticalSpacing) {
            mVerticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    private void setHorizontalSpacing(int horizontalSpacing) {
        if (horizontalSpacing != mRequestedHorizontalSpacing) {
            mRequestedHorizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    public void setClosedRowCount(int rowCount) {
        if (rowCount != mClosedRowCount) {
            mClosedRowCount = rowCount;
            requestLayout();
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;
        if (child.getDrawingCache() == null)
            more = super.drawChild(canvas, child, drawingTime);
        else {
            // A child with a drawing cache reports that no further drawing is needed, whatever the
            // superclass returned.
            super.drawChild(canvas, child, drawingTime);
            more = false;
        }

        return more;
    }

    private void addViewAndMeasure(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // With the parent spec exact at the column width and params.width equal to it,
        // getChildMeasureSpec gives an exact width, while a WRAP_CONTENT height under an
        // unspecified parent stays unbounded.
        params.width = mColumnWidth;

        //Setup caching on the view
        child.setDrawingCacheEnabled(true);

        int widthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(mColumnWidth, MeasureSpec.EXACTLY), 0, params.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height);

        child.measure(widthSpec, heightSpec);
        // The true flag stops addViewInLayout from requesting another layout, since this runs
        // inside onMeasure.
        addViewInLayout(child, -1, params, true);
    }

    private int layoutItems() {
        int currentY = getPaddingTop();

        for (int i = 0; i < getChildCount(); i += mNumColumns) {
            View child = makeRow(i, currentY);

            // Each row starts below the tallest child of the row before plus the vertical spacing,
            // so the returned height ends with one trailing spacing.
            currentY = child.getBottom() + mVerticalSpacing;

            // With 3 columns and 2 closed rows the loop breaks after the row starting at index 3.
            // A closed count of zero or less never matches, so every row is laid out.
            if (!isExpanded() && i == mNumColumns * (mClosedRowCount - 1))
                break;
        }

        return currentY;
    }

    private View makeRow(int beginOfRow, int newY) {
        int spacing = mHorizontalSpacing;
        int width = mColumnWidth;
        int nextX = getPaddingLeft();
        int viewBottom = newY;

        int endOfRow = Math.min(beginOfRow + mNumColumns, getChildCount());

        int baseLine; //상단에서 baseline 까지의 길이
        // With baseline alignment every cell in the row gets the row's tallest height; otherwise
        // each keeps its own, all sharing the same top.
        if (isAlignBaseLine) {
            baseLine = getMaxRowHeight(beginOfRow, endOfRow);
        } else {
            baseLine = 0;
        }

        View maxView = null;
        for (int i = beginOfRow; i < endOfRow; i++) {
            View child = getChildAt(i);

            viewBottom = isAlignBaseLine ? baseLine : child.getMeasuredHeight();

            child.layout(nextX, newY, nextX + width, newY + viewBottom);
            // Columns start at the left padding and advance by column width plus spacing, with no
            // gap before the first one.
            nextX += width + spacing;

            // The tallest child is returned so layoutItems can place the next row under it.
            if (maxView == null || maxView.getMeasuredHeight() < child.getMeasuredHeight())
                maxView = child;
        }

        return maxView;
    }

    private int getMaxRowHeight(int startIndex, int endIndex) { //가장 큰 높이를 갖고있는 View 의 Height 구함
        int max = 0;
        for (int i = startIndex; i < endIndex; i++) {
            View child = getChildAt(i);

            if (max == 0 || max < child.getMeasuredHeight()) {
                max = child.getMeasuredHeight();
            }
        }

        return max;
    }

    private boolean determineColumns(int availableWidth) {
        int requestedHorizontalSpacing = mRequestedHorizontalSpacing;
        int stretchMode = mStretchMode;
        int requestedColumnWidth = mRequestedColumnWidth;
        boolean didNotInitiallyFit = false;


        // Example: 330 px available, 100 px requested width and 10 px spacing give (330 + 10) /
        // (100 + 10) = 3 columns.
        if (mRequestedNumColumns == AUTO_FIT) {
            if (requestedColumnWidth > 0) {
                // Client told us to pick the number of columns
                mNumColumns = (availableWidth + requestedHorizontalSpacing) / (requestedColumnWidth + requestedHorizontalSpacing);
            } else {
                // Just make up a number if we don't have enough info
                mNumColumns = 2;
            }
        } else {
            // We picked the columns
            mNumColumns = mRequestedNumColumns;
        }

        // A requested count of 0 or a width too narrow for one column ends up here as one column.
        if (mNumColumns <= 0) {
            mNumColumns = 1;
        }


        if (stretchMode == NO_STRETCH) {
            // Nobody stretches
            mColumnWidth = requestedColumnWidth;
            mHorizontalSpacing = requestedHorizontalSpacing;
        } else {
            // In the example, 330 − 300 − 20 leaves 10 px; a negative leftover shrinks widths or
            // spacing and sets the returned flag.
            int spaceLeftOver = availableWidth - (mNumColumns * requestedColumnWidth) - ((mNumColumns - 1) * requestedHorizontalSpacing);

            if (spaceLeftOver < 0)
                didNotInitiallyFit = true;

            switch (stretchMode) {
                case STRETCH_COLUMN_WIDTH:
                    // In the example, 10 / 3 adds 3 px per column for 103 px, the remaining pixel
                    // being dropped by integer division.
                    mColumnWidth = requestedColumnWidth + spaceLeftOver / mNumColumns;
                    mHorizontalSpacing = requestedHorizontalSpacing;
                    break;
                case STRETCH_SPACING:
                    mColumnWidth = requestedColumnWidth;
                    if (mNumColumns > 1) {
                        // In the example, 10 + 10 / 2 gives 15 px gaps.
                        mHorizontalSpacing = requestedHorizontalSpacing + spaceLeftOver / (mNumColumns - 1);
                    } else {
                        mHorizontalSpacing = requestedHorizontalSpacing + spaceLeftOver;
                    }
                    break;
                case STRETCH_SPACING_UNIFORM:
                    mColumnWidth = requestedColumnWidth;
                    if (mNumColumns > 1) {
                        // In the example, 10 + 10 / 4 gives 12 px gaps.
                        mHorizontalSpacing = requestedHorizontalSpacing + spaceLeftOver / (mNumColumns + 1);
                    } else {
                        mHorizontalSpacing = requestedHorizontalSpacing + spaceLeftOver;
                    }
                    break;
            }
        }

        return didNotInitiallyFit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthAvailable = widthSize - getPaddingLeft() - getPaddingRight();

        determineColumns(widthAvailable);

        // Existing children are re-measured against their stored params, whose width was fixed to
        // the column width when they were added.
        measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));

        // Children are created from the adapter only once
        if (getChildCount() == 0) {
            // A new adapter or changed data after the first measure leaves the old children in
            // place.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);

                addViewAndMeasure(child);
            }
        }

        int height = layoutItems();

        // layoutItems already counted the top padding and trailing row spacing; the width is the
        // given size whatever the spec mode.
        height += getVerticalFadingEdgeLength() * 2;
        height += getPaddingBottom();

        setMeasuredDimension(widthSize, height);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int i) {}

    public boolean isVisibleChild(int position) {
        // Example: 3 columns, 2 closed rows and 10 items make positions 0 to 5 visible while
        // collapsed; it needs an adapter and uses mNumColumns from the last measure.
        return position < Math.min(getAdapter().getCount(), mNumColumns * mClosedRowCount)
                || isExpanded();
    }
}
