/*
 * Button that sets Roboto Bold, loaded from the app's assets, as its typeface in all three
 * constructors. It shows that font whether built in code or inflated from XML, loading the font
 * file again on every construction.
 */
package in.zalbelia.near.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButtonBold extends Button {

	public CustomButtonBold(Context context) {
		super(context);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Bold.ttf");
		setTypeface(tf);
	}

	public CustomButtonBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Bold.ttf");
		setTypeface(tf);
	}

	public CustomButtonBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Bold.ttf");
		setTypeface(tf);
	}
}
