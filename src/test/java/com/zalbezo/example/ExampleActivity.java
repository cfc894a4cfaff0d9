/*
 * Host activity that wraps its base context with the saved language and initializes the Facebook
 * SDK. It then shows the language picker and, once a language is settled, a CustomDialog whose
 * positive button only dismisses it.
 */
package com.zalbezo.example;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.zalbezo.gp.dialog.CustomDialog;
import com.zalbezo.gp.listener.OnLangListener;
import com.zalbezo.lang.EyouLang;
import com.zalbezo.lang.LanContextWrapper;

/**
 * The host game's activity, not part of the module: it does what a game does to load the module.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here, before onCreate reads any resources, so the whole activity uses
        // the saved locale.
        super.attachBaseContext(LanContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        EyouLang.init().showLangDialog(this, new OnLangListener() {
            @Override
            public void onSuccess() {
                new CustomDialog.Builder(ExampleActivity.this).setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }
}
