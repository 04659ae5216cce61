/*
 * Shows short toasts from any thread through the application context, keeping one current toast so
 * a new message cancels the previous one. Calls from other threads are posted to a lazily created
 * main-looper Handler. show() therefore runs only on the main thread, which is the only place
 * sToast is read or written.
 */
package com.solmefen.yiddcustomer.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solmefen.yiddcustomer.base.CustomerApplication;

/**
 * 提示工具：用应用的 Context 显示 Toast，可在任意线程调用
 */
public class ToastUtil {

    private static Toast sToast;
    private static Handler sHandler;

    private ToastUtil() {
        throw new AssertionError();
    }

    /**
     * 显示一条短提示，新的提示会取代还在显示的旧提示；空消息不显示
     *
     * @param msg 提示内容
     */
    public static void showToast(final String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        // Called on the main thread, the toast shows immediately and synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    /**
     * Synchronized so that two background threads cannot each create a Handler.
     */
    private static synchronized Handler mainHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    private static void show(String msg) {
        CustomerApplication application = CustomerApplication.getInstance();
        // If the application instance is not available yet, the message is silently dropped.
        if (application == null) {
            return;
        }
        // Cancelling the old toast makes a new message replace it instead of queueing behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(application.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
