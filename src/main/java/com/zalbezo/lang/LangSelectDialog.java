/*
 * Shows a full-screen, non-cancelable dialog offering English (tv_1) and Spanish (tv_2) and saves
 * the chosen code under the "lang" preference. The constructor opens the dialog right away, so
 * creating the object is the whole call. A tap saves at once when the app's current language
 * already matches the option; otherwise a LangConfirmDialog asks first, and only its positive
 * button saves. Each save calls the listener's onSuccess and then closes the selection dialog. The
 * back key opens an exit prompt whose negative button ends the process.
 */
package com.zalbezo.lang;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalbezo.frame.MaterialDialog;
import com.zalbezo.gp.listener.OnLangListener;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

public class LangSelectDialog {
    private Activity activity;
    private OnLangListener langListener;
    /**
     * This is null once dismissed, which makes a second dismissDialog call a no-op.
     */
    private Dialog dialog;
    /**
     * It is built in showDialog and reused by every back-key exit prompt.
     */
    private MaterialDialog materialDialog;

    public LangSelectDialog(Activity activity, OnLangListener langListener) {
        this.activity = activity;
        this.langListener = langListener;
        showDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showDialog() {
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "custom_dialog"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_lang_start"));
        // Back and outside taps cannot close the dialog, so the user must pick a language or go
        // through the exit prompt opened by keyListener.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(keyListener);
        // These flags lay content behind the status and navigation bars and hide both. On API 19
        // and up the sticky immersive flag lets swiped-in bars hide again; older releases get
        // low-profile instead.
        int defVisible = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defVisible = defVisible | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            defVisible = defVisible | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        dialog.getWindow().getDecorView().setSystemUiVisibility(defVisible);
        dialog.setCancelable(false);

        materialDialog = new MaterialDialog(activity);
        TextView tv1 = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_1"));
        TextView tv2 = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_2"));
        // Preselects the option matching the current app language: a code containing "es"
        // highlights tv2, and anything else highlights tv1.
        String country = LanContextWrapper.getCountry(activity);
        if (country.contains("es")) {
            tv2.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_pre_bg"));
            tv2.setTextColor(Color.WHITE);
            tv1.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_bg"));
            tv1.setTextColor(Color.BLACK);
        } else {
            tv1.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_pre_bg"));
            tv1.setTextColor(Color.WHITE);
            tv2.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_bg"));
            tv2.setTextColor(Color.BLACK);
        }

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before any confirmation, and cancelling the confirmation
                // leaves it moved.
                tv1.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_pre_bg"));
                tv1.setTextColor(Color.WHITE);
                tv2.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_bg"));
                tv2.setTextColor(Color.BLACK);

                String country = LanContextWrapper.getCountry(activity);
                // When the app already runs in English, the choice is saved without a confirmation
                // step.
                if (country.contains("en")) {
                    SharedPreferencesUtils.setParam(activity, "lang", LanContextWrapper.LANG_EN);
                    // onSuccess runs before the dialog closes, so the listener sees the preference
                    // already written.
                    langListener.onSuccess();
                    dismissDialog();
                } else {
                    LangConfirmDialog.Builder builder = new LangConfirmDialog.Builder(activity);
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The parameter named dialog shadows the field: dismissDialog closes
                            // the selection dialog, while dialog.dismiss closes this confirmation.
                            SharedPreferencesUtils.setParam(activity, "lang", LanContextWrapper.LANG_EN);
                            langListener.onSuccess();
                            dismissDialog();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes only the confirmation; nothing is saved and the
                            // selection dialog stays open for another tap.
                            dialog.dismiss();
                        }
                    });
                    // From Spanish the message is the specific switch text; from any other
                    // language (e.g. "fr") it is the generic one.
                    if (country.contains("es")) {
                        builder.setMessage(activity.getString(MResource.getIdByName(activity, "string", "lang_es_to_en")));
                    } else {
                        builder.setMessage(activity.getString(MResource.getIdByName(activity, "string", "lang_to_en")));
                    }
                    builder.create().show();
                }
            }
        });
        // Mirrors tv1 for Spanish: it saves LANG_ES directly when the current language contains
        // "es", and otherwise confirms first, with a specific message when switching from English.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv2.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_pre_bg"));
                tv2.setTextColor(Color.WHITE);
                tv1.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_lang_bg"));
                tv1.setTextColor(Color.BLACK);

                String country = LanContextWrapper.getCountry(activity);
                if (country.contains("es")) {
                    SharedPreferencesUtils.setParam(activity, "lang", LanContextWrapper.LANG_ES);
                    langListener.onSuccess();
                    dismissDialog();
                } else {
                    LangConfirmDialog.Builder builder = new LangConfirmDialog.Builder(activity);
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesUtils.setParam(activity, "lang", LanContextWrapper.LANG_ES);
                            langListener.onSuccess();
                            dismissDialog();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    if (country.contains("en")) {
                        builder.setMessage(activity.getString(MResource.getIdByName(activity, "string", "lang_en_to_es")));
                    } else {
                        builder.setMessage(activity.getString(MResource.getIdByName(activity, "string", "lang_to_es")));
                    }
                    builder.create().show();
                }

            }
        });
        dialog.show();
    }

    /**
     * Exit Dialog
     */
    private void showExitDialog() {
        if (materialDialog != null) {
            materialDialog
                    .setCanceledOnTouchOutside(true)
                    .setTitle(activity.getString(MResource.getIdByName(activity, "string", "exit_tip")))
                    .setMessage(activity.getString(MResource.getIdByName(activity, "string", "exit_message"))).setCanceledOnTouchOutside(true)
                    .setPositiveButton(activity.getString(MResource.getIdByName(activity, "string", "exit_positive_button")), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The positive button only closes the prompt and leaves the language
                            // choice open.
                            materialDialog.dismiss();
                        }
                    }).setNegativeButton(activity.getString(MResource.getIdByName(activity, "string", "exit_negative_button")), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    // The negative button ends the app's process outright, so the listener is
                    // never called and no choice is saved.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            });
            materialDialog.show();
        }
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first event of a press opens the prompt, so holding back does not stack
            // prompts. false is returned either way, leaving the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return false;
        }
    };

}
