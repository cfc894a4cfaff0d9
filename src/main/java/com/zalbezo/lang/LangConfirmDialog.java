/*
 * Builds the language-switch confirmation from resources that are looked up by name only when
 * create() runs. Builder collects a message and two DialogInterface listeners. create() sets the
 * layout, fills tv_message and wires positiveButton and negativeButton to those listeners. The
 * shown click handlers never dismiss the dialog, so closing it is left to the listeners.
 */
package com.zalbezo.lang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalbezo.tool.MResource;

/**
 * Asks to confirm a language switch. Its style and layout are found by name through MResource;
 * each button hands the dialog itself and its BUTTON_ constant to its listener.
 */
public class LangConfirmDialog extends Dialog {
    /**
     * Builder.create() passes the id of the style named Dialog here.
     */
    public LangConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the settings until create(). Resources are not read before then, so the setters may be
     * called in any order.
     */
    public static class Builder {
        private Activity activity;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        /**
         * Views are looked up after setContentView because findViewById searches the layout just
         * set. The app must define layout dialog_lang_confirm with tv_message, positiveButton and
         * negativeButton, since each result is used without a null check.
         */
        public LangConfirmDialog create() {
            LangConfirmDialog dialog = new LangConfirmDialog(activity, MResource.getIdByName(activity, "style", "Dialog"));
            dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_lang_confirm"));
            TextView tvMessage = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_message"));
            tvMessage.setText(message);
            setButton(dialog, "positiveButton", positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, "negativeButton", negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * The listener must be set before create(), because onClick calls it without a null check.
         * which is passed through unchanged, for example BUTTON_POSITIVE (-1) for positiveButton.
         */
        private void setButton(final Dialog dialog, String idName, final DialogInterface.OnClickListener listener, final int which) {
            dialog.findViewById(MResource.getIdByName(activity, "id", idName)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
