/*
 * Asks for a language only when none has been saved. showLangDialog reads the "lang" preference,
 * and while it still holds "def" it opens LangSelectDialog, which saves a choice and calls the
 * listener. Otherwise onSuccess runs at once.
 */
package com.zalbezo.lang;

import android.app.Activity;

import com.zalbezo.gp.listener.OnLangListener;
import com.zalbezo.permission.SelectionDialog;
import com.zalbezo.tool.SharedPreferencesUtils;

public class EyouLang {
    private static EyouLang instance;
    private Activity mActivity;

    private static OnLangListener onLangListener;
    private SelectionDialog startSelectionDialog;

    /**
     * Lazy singleton with double-checked locking; the first call creates the instance.
     */
    public static EyouLang init() {
        if (instance == null) {
            synchronized (EyouLang.class) {
                if (instance == null) {
                    instance = new EyouLang();
                }
            }
        }
        return instance;
    }

    public void showLangDialog(Activity activity, OnLangListener listener) {
        String lang = (String) SharedPreferencesUtils.getParam(activity, "lang", "def");
        if (lang.equals("def")) {
            new LangSelectDialog(activity, listener);
        } else {
            listener.onSuccess();
        }
    }

}
