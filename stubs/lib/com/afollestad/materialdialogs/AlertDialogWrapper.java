/**
 * Stand-in for afollestad's material-dialogs (com.afollestad.materialdialogs): AlertDialogWrapper,
 * the AlertDialog.Builder-style entry of that library, here built on a real
 * android.app.AlertDialog.Builder (title, message, negative button with its listener).
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogWrapper {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * 创建并显示对话框
         */
        public Dialog show() {
            return builder.show();
        }
    }
}
