package com.solmefen.yiddcustomer.utils;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 属性动画工具：先用 setRotate 设置好旋转动画，再通过 getObjectAnimator() 开始/取消
 */
public class ObjAnimUtils {

    private static ObjAnimUtils instance;

    private ObjectAnimator objectAnimator;

    private ObjAnimUtils() {
    }

    public static synchronized ObjAnimUtils getInstance() {
        if (instance == null) {
            instance = new ObjAnimUtils();
        }
        return instance;
    }

    /**
     * 设置旋转动画（从 0 度转到 degrees 度）
     *
     * @param view         要旋转的控件
     * @param degrees      旋转到的角度
     * @param duration     一次旋转的时长（毫秒）
     * @param interpolator 插值器
     * @param repeatCount  重复次数，-1 为一直重复
     */
    public void setRotate(View view, float degrees, long duration, Interpolator interpolator, int repeatCount) {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, degrees);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.setRepeatCount(repeatCount);
    }

    /**
     * @return 最近一次设置的动画
     */
    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }
}
