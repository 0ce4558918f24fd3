/*
 * A text span that indents the first lines of a paragraph by a fixed margin and draws nothing in
 * that space. The layout asks getLeadingMarginLineCount how many lines count as first lines. Those
 * lines get the margin and later lines get none.
 */
package net.sytador.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
    private int margin;
    private int lines;

    public MyLeadingMarginSpan2(int margin, int lines) {
        this.margin = margin;
        this.lines = lines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (first) {
            return margin;
        } else {
            return 0;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
            int top, int baseline, int bottom,
            CharSequence text, int start, int end,
            boolean first, Layout layout) {

    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }
}
