/*
 * Draws an underline indicator under the selected tab of a horizontal LinearLayout and slides it
 * toward the next tab as a scroll fraction grows. setScrollPosition stores the tab index and the
 * fraction, then invalidates. onDraw then blends the edges of the selected child with those of its
 * right neighbour. The indicator color comes from customIndicator when one is set, and otherwise
 * from defaultIndicatorColors. setIndicatorColors and setDividerColors both clear customIndicator,
 * so the defaults apply again.
 */
package in.zalbelia.near.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import in.zalbelia.near.util.AppUtils;

class SlidingTabStrip extends LinearLayout {

    /**
     * The indicator's bottom edge stops this far above the view's bottom.
     */
    private static final int bottomBorderHeight = AppUtils.dpToPx(1);

    private final Paint indicatorPaint;
    private final Paint dividerPaint;
    private final float dividerHeightRatio;
    private final int indicatorThickness;
    private final int dividerWidth;
    private final Paint dividerStrokePaint;

    private final TabColorScheme defaultIndicatorColors;
    private TabColorizer customIndicator;

    private final int dividerColor;

    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw unless this flag is cleared.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        dividerColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultIndicatorColors = new TabColorScheme();
        defaultIndicatorColors.setIndicatorColors(-720809);
        defaultIndicatorColors.setDividerColors(withAlpha(themeForegroundColor,(byte) 0x20));

        // Pixel sizes are dp times density, truncated: at density 2.0 the divider is 4 px and the
        // indicator 8 px.
        dividerWidth = (int) (2.0f * density);
        dividerPaint = new Paint();
        dividerPaint.setColor(38);

        indicatorThickness = (int) (4.0f * density);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(-720809);

        dividerHeightRatio = 0.5f;

        dividerStrokePaint = new Paint();
        dividerStrokePaint.setStrokeWidth((int) (1.0f * density));
    }

    /**
     * Returns the color's red, green and blue with the alpha replaced by the given byte.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    void setScrollPosition(final int position, final float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomIndicator(final TabColorizer tabColorizer) {
        customIndicator = tabColorizer;
        invalidate();
    }

    void setIndicatorColors(final int... colors) {
        customIndicator = null;
        defaultIndicatorColors.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(final int... colors) {
        customIndicator = null;
        defaultIndicatorColors.setDividerColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        TabColorizer tabColorizer =
                (customIndicator != null) ? customIndicator : defaultIndicatorColors;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must name an existing child, because getChildAt returns null for
            // any other index.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            // Linear blend toward the next tab: with left 0, right 100, a next tab spanning 100 to
            // 220 and offset 0.5, the indicator spans 50 to 160. The last tab has no neighbour, so
            // it never blends.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                float nextEdge;
                View nextView = getChildAt(selectedPosition + 1);
                nextEdge = (nextView.getLeft() * selectionOffset);
                left = (int) (left * (1.0f - selectionOffset) + nextEdge);
                nextEdge = nextView.getRight() * selectionOffset;
                right = (int) (right * (1.0f - selectionOffset) + nextEdge);
            }
            // Passes the tab index to the colorizer; TabColorScheme wraps it modulo its array
            // length, so a single color serves every tab.
            indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
            // Vertical extent example: height 96, thickness 8 and a 2 px bottom border paint rows
            // 88 to 94.
            canvas.drawRect(left, height - indicatorThickness, right, height - bottomBorderHeight, indicatorPaint);
        }
    }
}
