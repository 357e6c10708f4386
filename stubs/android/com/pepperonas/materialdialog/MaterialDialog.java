/*
 * Stand-in for the pepperonas MaterialDialog library, which no registry serves: an AlertDialog
 * with a title, a message and two buttons whose clicks reach the ButtonCallback.
 */
package com.pepperonas.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

/**
 * Builder.show() builds an AlertDialog from the builder's fields. Button clicks reach
 * ButtonCallback with this wrapper. Colour resource ids are resolved when the dialog shows and are
 * applied only when nonzero, and dismissal calls the DismissListener.
 */
public class MaterialDialog {

    private final AlertDialog dialog;

    private MaterialDialog(final Builder builder) {
        final Context context = builder.context;
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, (d, which) -> {
                    if (builder.buttonCallback != null) builder.buttonCallback.onPositive(this);
                })
                .setNegativeButton(builder.negativeText, (d, which) -> {
                    if (builder.buttonCallback != null) builder.buttonCallback.onNegative(this);
                })
                .create();
        dialog.setOnShowListener(d -> {
            if (builder.positiveColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, builder.positiveColor));
            }
            if (builder.negativeColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, builder.negativeColor));
            }
            if (builder.showListener != null) builder.showListener.onShow(dialog);
        });
        dialog.setOnDismissListener(d -> {
            if (builder.dismissListener != null) builder.dismissListener.onDismiss();
        });
    }

    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private int positiveColor, negativeColor;
        private ShowListener showListener;
        private DismissListener dismissListener;
        private ButtonCallback buttonCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveColor(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        public Builder negativeColor(int colorRes) {
            this.negativeColor = colorRes;
            return this;
        }

        public Builder showListener(ShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder dismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder buttonCallback(ButtonCallback buttonCallback) {
            this.buttonCallback = buttonCallback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }

    public static class ShowListener {
        public void onShow(AlertDialog dialog) {
        }
    }

    public static class DismissListener {
        public void onDismiss() {
        }
    }

    public static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }
}
