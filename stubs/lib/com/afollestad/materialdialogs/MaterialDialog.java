/**
 * Stand-in for afollestad's material-dialogs (com.afollestad.materialdialogs): a small working
 * replacement. MaterialDialog is a real android.app.AlertDialog; its Builder sets the title,
 * the content text and the positive/negative buttons, and a click on a button dismisses the
 * dialog and reports the positive one to the ButtonCallback.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog extends AlertDialog {

    /**
     * 按钮点击回调
     */
    public static abstract class ButtonCallback {
        /**
         * Only onPositive is offered here, while material-dialogs' ButtonCallback also has
         * onNegative and onNeutral.
         */
        public ButtonCallback() {
        }

        /**
         * 点击了确定（positive）按钮
         */
        public void onPositive(MaterialDialog dialog) {
        }
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        final ButtonCallback callback = builder.callback;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onPositive(MaterialDialog.this);
                    }
                    dismiss();
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A negative click here only dismisses and never calls the callback, whereas
                    // material-dialogs would report it through onNegative.
                    dismiss();
                }
            });
        }
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 创建并显示对话框
         */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
