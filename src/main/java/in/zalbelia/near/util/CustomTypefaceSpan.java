package in.zalbelia.near.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Forces a given Typeface onto the text, whatever family string is passed to the base span.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyTypeface(Paint p, Typeface tf) {
        p.setTypeface(tf);
    }

    /**
     * The same typeface is applied for drawing and for measuring, so measured widths match the
     * drawn glyphs.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
