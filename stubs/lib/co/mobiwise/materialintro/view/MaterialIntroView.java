/**
 * Stand-in for MaterialIntroView (co.mobiwise.materialintro): a small working replacement.
 * show() lays a dimmed overlay over the activity's window with a clear circle around the target
 * view and the info text next to it; a touch anywhere dismisses it (a touch inside the circle
 * also clicks the target when performClick(true) was set). Each usageId is shown only once: the
 * ids already shown are kept in SharedPreferences.
 */
package co.mobiwise.materialintro.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

    private static final String PREFERENCES_NAME = "material_intro_preferences";
    private static final int MASK_COLOR = 0xB0000000;
    private static final long FADE_DURATION = 500;

    private final Activity activity;
    private View target;
    private Focus focusType = Focus.MINIMUM;
    private FocusGravity focusGravity = FocusGravity.CENTER;
    private long delayMillis = 0;
    private boolean fadeAnimationEnabled = false;
    private boolean dotAnimationEnabled = false;
    private boolean performClick = false;
    private String usageId;

    private final TextView infoTextView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 高亮圆的圆心和半径（本视图坐标）
     */
    private float focusX;
    private float focusY;
    private float focusRadius;
    private float dotRadius;
    private ValueAnimator dotAnimator;
    private boolean dismissed = false;

    private MaterialIntroView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setClickable(true);
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAlpha(180);

        infoTextView = new TextView(activity);
        infoTextView.setTextColor(Color.WHITE);
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        infoTextView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(24);
        lp.rightMargin = dp(24);
        addView(infoTextView, lp);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private boolean isShownBefore() {
        return usageId != null && preferences(activity).getBoolean(usageId, false);
    }

    private void markShown() {
        if (usageId != null) {
            preferences(activity).edit().putBoolean(usageId, true).apply();
        }
    }

    /**
     * 等待延时后显示（已显示过的 usageId 不再显示）
     */
    private void show() {
        if (target == null || isShownBefore()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || isShownBefore() || target.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (target.getWidth() > 0 && target.getHeight() > 0) {
                    attach();
                } else {
                    // 目标还没有布局，布局完成后再显示
                    target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (target.getWidth() > 0 && target.getHeight() > 0) {
                                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (!activity.isFinishing() && !isShownBefore()) {
                                    attach();
                                }
                            }
                        }
                    });
                }
            }
        }, delayMillis);
    }

    private void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        markShown();
        if (fadeAnimationEnabled) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_DURATION).start();
        }
        if (dotAnimationEnabled) {
            dotAnimator = ValueAnimator.ofFloat(0.3f, 1f);
            dotAnimator.setDuration(1000);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotAnimator.setRepeatMode(ValueAnimator.REVERSE);
            dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotRadius = focusRadius * 0.3f * (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            dotAnimator.start();
        }
    }

    /**
     * 按目标的位置计算高亮圆，并把说明文字放在圆的下方（圆在屏幕下半部时放在上方）
     */
    private void updateFocus() {
        int[] targetLocation = new int[2];
        int[] selfLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(selfLocation);
        float left = targetLocation[0] - selfLocation[0];
        float top = targetLocation[1] - selfLocation[1];
        // Every focus gravity centres the circle on the target in this stub, whereas
        // MaterialIntroView moves it for LEFT and RIGHT.
        switch (focusGravity) {
            case CENTER:
            default:
                // 圆心在目标中心
                focusX = left + target.getWidth() / 2f;
                focusY = top + target.getHeight() / 2f;
                break;
        }
        // Every focus type gives the same tight circle here, whereas the library sizes the circle
        // by the focus type.
        switch (focusType) {
            case MINIMUM:
            default:
                // 刚好围住目标
                focusRadius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(8);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) {
            return;
        }
        updateFocus();
        int height = bottom - top;
        int textHeight = infoTextView.getMeasuredHeight();
        int margin = dp(16);
        int textTop;
        if (focusY < height / 2f) {
            textTop = (int) (focusY + focusRadius + margin);
        } else {
            textTop = (int) (focusY - focusRadius - margin - textHeight);
        }
        textTop = Math.max(0, Math.min(textTop, height - textHeight));
        infoTextView.layout(infoTextView.getLeft(), textTop, infoTextView.getRight(), textTop + textHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 遮罩：整个视图减去高亮圆
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(focusX, focusY, focusRadius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        if (dotAnimationEnabled && dotRadius > 0) {
            canvas.drawCircle(focusX, focusY, dotRadius, dotPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - focusX;
            float dy = event.getY() - focusY;
            boolean inFocus = dx * dx + dy * dy <= focusRadius * focusRadius;
            dismiss();
            if (performClick && inFocus) {
                target.performClick();
            }
        }
        return true;
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dotAnimator != null) {
            dotAnimator.cancel();
        }
        if (fadeAnimationEnabled) {
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                }
            }).start();
        } else {
            removeSelf();
        }
    }

    private void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private final MaterialIntroView materialIntroView;

        public Builder(Activity activity) {
            materialIntroView = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean isDotAnimationEnabled) {
            materialIntroView.dotAnimationEnabled = isDotAnimationEnabled;
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            materialIntroView.focusGravity = focusGravity;
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            materialIntroView.focusType = focusType;
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            materialIntroView.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean isFadeAnimationEnabled) {
            materialIntroView.fadeAnimationEnabled = isFadeAnimationEnabled;
            return this;
        }

        public Builder performClick(boolean isPerformClick) {
            materialIntroView.performClick = isPerformClick;
            return this;
        }

        public Builder setInfoText(String infoText) {
            materialIntroView.infoTextView.setText(infoText);
            return this;
        }

        public Builder setTarget(View view) {
            materialIntroView.target = view;
            return this;
        }

        public Builder setUsageId(String usageId) {
            materialIntroView.usageId = usageId;
            return this;
        }

        /**
         * 显示引导（同一 usageId 只显示一次）
         */
        public MaterialIntroView show() {
            materialIntroView.show();
            return materialIntroView;
        }
    }
}
