/*
 * Draws a fixed column of 28 index labels spread evenly down the padded height and turns touches
 * on it into letter choices. onDraw and dispatchTouchEvent split the same padded height into
 * LETTERS.length equal rows, so the row drawn and the row touched agree. The field choose links
 * the two: the touch handler sets it and calls invalidate, and onDraw paints that row in the
 * chosen color. The listener and the preview TextView are both optional and are used only when the
 * touched row changes.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：
 * 从上到下排列 ☆、A-Z、#，手指按下或滑动到某个字母时通知 OnTouchingLetterChangedListener，
 * 并在 setTextView() 设置的 TextView 中显示该字母，手指抬起后隐藏
 */
public class SideBar extends View {

    /**
     * 触摸的字母改变时的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The order here is both the top-to-bottom drawing order and the string passed to the
     * listener; the count, 28, sets each row's height.
     */
    private static final String[] LETTERS = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};

    private static final int NORMAL_TEXT_COLOR = 0xFF5F5F5F;
    private static final int CHOSEN_TEXT_COLOR = 0xFF5D87F1;
    private static final int TOUCHED_BACKGROUND = 0x33000000;

    /**
     * Null until set; the touch handler checks for null before each call.
     */
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * 当前选中的字母序号，-1 表示没有
     */
    private int choose = -1;
    /**
     * One Paint is shared by every row; onDraw resets its size and color each time.
     */
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 设置显示当前字母的 TextView
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Padding is taken off the height only; the full width is used for horizontal centering.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Before layout the size is zero, so nothing is drawn and no row height is computed from
        // it.
        if (height <= 0 || width <= 0) {
            return;
        }
        float singleHeight = (float) height / LETTERS.length;
        float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        // Text is at most 12sp and shrinks to 80% of a row when rows are short. Example: a 560px
        // padded height gives 20px rows, so the size becomes min(12sp in px, 16px).
        paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));

        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? CHOSEN_TEXT_COLOR : NORMAL_TEXT_COLOR);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // 文字在本格中垂直居中
            float centerY = getPaddingTop() + singleHeight * i + singleHeight / 2f;
            // ascent is negative, so subtracting the midpoint of ascent and descent lowers the
            // baseline until the glyph box is centered on centerY.
            float y = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Maps touch y to a row: with a 560px height and no padding, y=300 gives 300/560*28 = 15,
        // which is "O". Touches below the bar give 28 or more, which the range check below
        // ignores.
        int index = height > 0 ? (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length) : -1;

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and the tint and hides the preview;
                // the listener is not told.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Every other action, including DOWN and MOVE, keeps the touched tint on.
                setBackgroundColor(TOUCHED_BACKGROUND);
                // Comparing with oldChoose fires the listener once for each row crossed, not on
                // every MOVE event.
                if (oldChoose != index && index >= 0 && index < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Returning true consumes the gesture, so the later MOVE and UP events keep coming here.
        return true;
    }
}
