package com.zalbezo.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title, a message and up to two buttons, set fluently. Each button calls its View.OnClickListener
 * and does not close the dialog by itself: the listener calls dismiss().
 */
public class MaterialDialog {
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private boolean canceledOnTouchOutside;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MaterialDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public MaterialDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
        return this;
    }

    public void show() {
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        alertDialog.show();
        // Set after show(), when the buttons exist, so they no longer close the dialog themselves.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
