/*
 * Measures and places children in rows: each goes to the right of the last and wraps to a new row
 * when it would pass the available width. onMeasure and onLayout walk the children with the same
 * rule, so the rows laid out match the size reported; GONE children take no space. Since it
 * extends RadioGroup, radio buttons placed in it still act as one group.
 */
package in.zalbelia.near.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that lays its children left to right and starts a new row when the next child does
 * not fit, so a long set of choices wraps instead of running off the screen.
 */
public class FlowLayout extends RadioGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width inside the padding; only meaningful when the width is bounded.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so every child stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, rowTop = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width with nothing marked as used, so a
            // child's size does not depend on its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // Safe as a cast because RadioGroup's layout params extend MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 keeps a child wider than the whole row on a row of its own instead of leaving
            // an empty row; e.g. with width 300 and children 120, 120, 120 the third wraps, giving
            // width 240 and the two rows' heights summed.
            if (bounded && x > 0 && x + width > maxWidth) {
                x = 0;
                rowTop += rowHeight;
                rowHeight = 0;
            }
            x += width;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, height);
        }
        // resolveSize clamps the wanted size to the parent's spec, e.g. down to the exact width
        // when the spec is EXACTLY.
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(rowTop + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the real laid-out width; the wrap test below must stay the same as in onMeasure, or
        // rows placed here would differ from those measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, rowTop = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                rowTop += rowHeight;
                rowHeight = 0;
            }
            // Positions are offset by padding and the child's own left and top margins; right and
            // bottom margins only widen the slot.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + rowTop + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
