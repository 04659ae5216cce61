package com.bugtags.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A button of the floating button's menu that shows by its image alone: the image's word is written on it.
 * The word is the string resource named as the image (@drawable/btg_btn_report has @string/btg_btn_report);
 * an image set as a drawable (a loaded avatar) has none.
 */
public class WordImageView extends ImageView {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context) {
        this(context, null);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        if (attrs != null) {
            // Looked up after super(), from the raw android:src id in the XML; 0 means no src,
            // which gives no word.
            showWordOf(attrs.getAttributeResourceValue(ANDROID, "src", 0));
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        showWordOf(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A drawable has no resource name to look a word up by, so any earlier word is dropped.
        setContentDescription(null);
    }

    private void showWordOf(int image) {
        // getIdentifier gives 0 when the app has no string of that name, so the image then shows
        // no word.
        int word = image == 0 ? 0
                : getResources().getIdentifier(getResources().getResourceEntryName(image), "string", getContext().getPackageName());
        // The content description is both the drawn word and the accessibility label.
        setContentDescription(word == 0 ? null : getResources().getString(word));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // Centers the text vertically: ascent is negative, descent positive. Height 40, ascent
            // -11, descent 3 gives 20 - (-8)/2 = 24.
            float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(word, 0, word.length(), getWidth() / 2f, baseline, paint);
        }
    }
}
