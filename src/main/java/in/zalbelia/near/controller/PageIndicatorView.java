/*
 * Custom view that draws a row of count dots near its bottom edge, sized and spaced from its own
 * width; the dot whose index equals the offer pager's current item modulo count is drawn in the
 * first colour, and the rest in white.
 */
package in.zalbelia.near.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws one dot per offer page, highlighting the dot of the current page.
 */
class PageIndicatorView extends View {
Paint p;
int count;
OffersResponseListener owner;

PageIndicatorView(OffersResponseListener offersResponse, Context context, int count) {
    super(context);
    this.owner = offersResponse;
    this.p = new Paint();
    this.count = count;
}

@Override
protected void dispatchDraw(Canvas canvas) {
    int diameter = getWidth();
    // These use integer division: a view 1080 px wide gives radius 10 and spacing 9, so dot
    // centres are 2*(10+9) = 38 px apart.
    float radius = diameter/100;
    float spacing = diameter/120;
    // centre the row of dots horizontally
    float cx = diameter/2 - (2*(radius+spacing)*(count-1))/2;

    float cy = getHeight()-diameter/24;

    canvas.save();
    for(int i =0; i<count; i++ ) {
        if(i == (owner.home.homeViewPager.getCurrentItem())%count) p.setColor(Color.parseColor("#F5215D"));
        else p.setColor(Color.parseColor("#FFFFFF"));

        canvas.drawCircle(cx, cy,radius,p);
        cx+=2*(radius+spacing);
    }
    canvas.restore();
}
}
