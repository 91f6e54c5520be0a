package in.zalbelia.near.common.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Sets the Roboto face from assets that matches the view's textStyle: bold gets Roboto-Bold,
 * anything else Roboto-Regular. Buttons and radio buttons are TextViews and use it too.
 */
public class TextViewFonts {

    public static void applyFont(TextView view, Context context, AttributeSet attrs) {
        Typeface current = view.getTypeface();
        boolean bold = current != null && current.isBold();
        String font = bold ? "Fonts/Roboto-Bold.ttf" : "Fonts/Roboto-Regular.ttf";
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }
}
