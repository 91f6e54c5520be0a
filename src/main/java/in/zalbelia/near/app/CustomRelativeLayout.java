/*
 * LinearLayout that infers soft-keyboard visibility and reports changes to its listener. It marks
 * the keyboard shown when a measure pass offers less height than the view currently has, and
 * hidden when Back arrives before the input method handles it. The keyboardShown flag makes each
 * change fire once.
 */
package in.zalbelia.near.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CustomRelativeLayout extends LinearLayout {
	/**
	 * Both callbacks use it without a null check, so it must be set before the layout shrinks or
	 * Back is pressed.
	 */
	private OnSoftKeyboardVisibilityChangeListener keyboardListener;
	private boolean keyboardShown;

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardShown) {
			keyboardShown = false;
			keyboardListener.onKeyboardHidden();
		}
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// For example, a 1200 px layout asked to measure at 700 px, with the keyboard taking 500
		// px, counts as keyboard shown.
		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		if (actualHeight > proposedHeight) {

			if (!keyboardShown) {
				keyboardShown = true;
				keyboardListener.onKeyboardShown();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSoftKeyboardVisibilityChangeListener(
			OnSoftKeyboardVisibilityChangeListener listener) {
		this.keyboardListener = listener;
	}
}
