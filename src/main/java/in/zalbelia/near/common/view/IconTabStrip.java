/*
 * Shows a row of tab views, each holding an icon image, and marks one of them as selected: its
 * icon switches to an active drawable and a bar is painted under it. setSelectedTab stores the
 * index, swaps the icons through updateTabIcons and then invalidates, so onDraw repaints the bar.
 * The icons load once in the constructor into two parallel arrays indexed by tab position.
 */
package in.zalbelia.near.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.zalbelia.near.R;

public class IconTabStrip extends LinearLayout {

    private final int borderHeight;

    private final Paint borderPaint;

    private int selectedPosition;

    IconTabStrip(Context context) {
        this(context, null);
    }

    IconTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout, as a ViewGroup, skips onDraw by default; clearing this flag lets the
        // selection bar be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // Bar height in pixels is 2 dp, truncated: at density 3.0 it is 6 px.
        borderHeight = (int) (density * 2.0f);
        borderPaint = new Paint();
        borderPaint.setColor(-720809);

        Resources resources = getContext().getResources();
        // Both arrays hold four entries indexed by tab position, and updateTabIcons reads them by
        // child index, so every child index must stay below four.
        inactiveIcons = new Drawable[4];
        inactiveIcons[0] = resources.getDrawable(R.drawable.home);
        inactiveIcons[1] = resources.getDrawable(R.drawable.myorders);
        inactiveIcons[2] = resources.getDrawable(R.drawable.chat);
        inactiveIcons[3] = resources.getDrawable(R.drawable.invite);

        activeIcons = new Drawable[4];
        activeIcons[0] = resources.getDrawable(R.drawable.home_active);
        activeIcons[1] = resources.getDrawable(R.drawable.myorders_active);
        activeIcons[2] = resources.getDrawable(R.drawable.chat_active);
        activeIcons[3] = resources.getDrawable(R.drawable.invite_active);

    }

    private final Drawable inactiveIcons[];
    private final Drawable activeIcons[];

    private void updateTabIcons() {
        // selectedPosition must name an existing child, because getChildAt returns null for any
        // other index.
        View selectedView = getChildAt(selectedPosition).findViewById(R.id.tabIconImageView);
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i).findViewById(R.id.tabIconImageView);
            if(i != selectedPosition) {
                // isInstance is false for null, so a child without the icon view is skipped.
                if(ImageView.class.isInstance(tabView)) {
                    ((ImageView) tabView).setImageDrawable(inactiveIcons[i]);
                }
            }
        }
        if(ImageView.class.isInstance(selectedView)) {
            ((ImageView) selectedView).setImageDrawable(activeIcons[selectedPosition]);
        }
    }

    void setSelectedTab(int position, float positionOffset) {
        selectedPosition = position;
        updateTabIcons();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar spans the selected child's full width, with no blending toward a neighbour, and
        // sits flush with the bottom edge.
        if (getChildCount() > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            int height = getHeight();

            canvas.drawRect(left, height - borderHeight, right,
                    height, borderPaint);
        }
    }
}
