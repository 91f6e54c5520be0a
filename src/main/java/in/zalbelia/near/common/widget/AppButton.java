/*
 * AppCompatButton that passes its XML attributes to TextViewFonts.applyFont when inflated. The
 * layout editor's edit mode skips that call.
 */
package in.zalbelia.near.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import in.zalbelia.near.common.font.TextViewFonts;

public class AppButton extends AppCompatButton {

    public AppButton(Context context) {
        // With no attributes, no font is applied.
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TextViewFonts.applyFont(this, context, attrs);
        }
    }

    public AppButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TextViewFonts.applyFont(this, context, attrs);
        }
    }

}
