/*
 * Builds a dialog from a theme and layout looked up by name through MResource, whose single button
 * forwards taps to a caller-supplied DialogInterface listener as BUTTON_POSITIVE. Callers must set
 * the listener on the Builder before create(), because create() wires the button only when a
 * listener is already set.
 */
package com.zalbezo.gp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder {
        private Context context;
        private LinearLayout positiveButton;
        private DialogInterface.OnClickListener listener;
        private CustomDialog dialog;
        private View contentView;
        public Builder(Context context) {
            this.context = context;
        }
        public Builder setPositiveButton(DialogInterface.OnClickListener lis) {
            listener = lis;
            return this;
        }
        /**
         * Inflates the layout without a parent and attaches it with full width and wrapped height.
         * Any exception thrown by the lookups is only printed, and construction continues with
         * whatever fields were assigned.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                dialog = new CustomDialog(context, MResource.getIdByName(context, "style", "Dialog"));
                contentView = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_my_layout"), null);
                dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                positiveButton = contentView.findViewById(MResource.getIdByName(context, "id","positiveButton"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(listener!=null)
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ButtonUtil.isFastDoubleClick flags for this view id are
                        // dropped, so a quick double tap delivers a single callback.
                        if (ButtonUtil.isFastDoubleClick(v.getId()))
                            return;
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
