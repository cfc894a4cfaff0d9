/*
 * Checks the language flow of EyouLang and LanContextWrapper against a plain activity. The picker
 * shows only while no language is saved under key "lang". Picking the current language saves it at
 * once, picking another goes through LangConfirmDialog, and back opens an exit AlertDialog. The
 * wrap tests save a value, wrap the activity and read the resulting locale, including how "def"
 * follows the JVM default locale.
 */
package com.zalbezo.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Locale;

/** The test plays the host activity; the app runs in English, Robolectric's default. */
@RunWith(RobolectricTestRunner.class)
public class LangTest {
    private Activity activity;
    /**
     * Counts OnLangListener calls. JUnit builds a new test instance for each test, so it starts at
     * 0 every time.
     */
    private int successes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog openPicker() {
        // Returns the newest dialog, which is the picker because the test has shown nothing else
        // before it.
        EyouLang.init().showLangDialog(activity, () -> successes++);
        return ShadowDialog.getLatestDialog();
    }

    private void tap(Dialog dialog, String id) {
        dialog.findViewById(MResource.getIdByName(activity, "id", id)).performClick();
    }

    private String saved() {
        // "def" means no language has been saved yet.
        return (String) SharedPreferencesUtils.getParam(activity, "lang", "def");
    }

    private String string(String name) {
        return activity.getString(MResource.getIdByName(activity, "string", name));
    }

    @Test
    public void pickerOpensOnlyWhileNoLanguageIsSaved() {
        Dialog picker = openPicker();
        assertTrue(picker.isShowing());
        assertEquals(0, successes);

        SharedPreferencesUtils.setParam(activity, "lang", LanContextWrapper.LANG_ES);
        // Once a value is saved, showLangDialog calls the listener at once and shows no new
        // dialog, so the shown count stays at 1.
        EyouLang.init().showLangDialog(activity, () -> successes++);
        assertEquals(1, successes);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void currentLanguageIsSavedAtOnce() {
        Dialog picker = openPicker();
        // tv_1 is English, the language the app already runs in, so no confirmation appears and
        // the picker closes.
        tap(picker, "tv_1");
        assertEquals(LanContextWrapper.LANG_EN, saved());
        assertEquals(1, successes);
        assertFalse(picker.isShowing());
    }

    @Test
    public void otherLanguageIsSavedOnlyAfterConfirmation() {
        Dialog picker = openPicker();
        // tv_2 differs from the current English, so a LangConfirmDialog opens with the
        // lang_en_to_es text.
        tap(picker, "tv_2");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof LangConfirmDialog);
        TextView message = confirm.findViewById(MResource.getIdByName(activity, "id", "tv_message"));
        assertEquals(string("lang_en_to_es"), message.getText().toString());

        // Declining closes only the confirmation; nothing is saved and the listener is not called.
        tap(confirm, "negativeButton");
        assertFalse(confirm.isShowing());
        assertTrue(picker.isShowing());
        assertEquals("def", saved());
        assertEquals(0, successes);

        tap(picker, "tv_2");
        confirm = ShadowDialog.getLatestDialog();
        // Confirming saves LANG_ES, calls the listener once and closes both dialogs.
        tap(confirm, "positiveButton");
        assertEquals(LanContextWrapper.LANG_ES, saved());
        assertEquals(1, successes);
        assertFalse(confirm.isShowing());
        assertFalse(picker.isShowing());
    }

    @Test
    public void backOpensExitDialogWhoseNegativeButtonEndsTheProcess() {
        Dialog picker = openPicker();
        // Back on the picker does not close it; it opens an exit AlertDialog with the exit_tip
        // title.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("exit_tip"), shadowOf(exit).getTitle().toString());
        assertEquals(string("exit_message"), shadowOf(exit).getMessage().toString());
        assertEquals(string("exit_negative_button"), exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The positive button only dismisses the exit dialog and leaves the picker and the process
        // alive. The negative button, tested below, kills the process.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(exit.isShowing());
        assertTrue(picker.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private Locale wrappedLocale(String lang) {
        SharedPreferencesUtils.setParam(activity, "lang", lang);
        // wrap reads the saved value from preferences on each call, so it reflects the latest
        // setParam.
        Context wrapped = LanContextWrapper.wrap(activity);
        return wrapped.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void wrapFollowsSavedLanguageAndAppReportsIt() {
        // With nothing saved and the app in English, getLanguage reports "us-en".
        assertEquals("us-en", LanContextWrapper.getLanguage(activity));

        assertEquals(new Locale("es", "ES"), wrappedLocale(LanContextWrapper.LANG_ES));
        assertEquals("es", LanContextWrapper.getCountry(activity));
        assertEquals("es-es", LanContextWrapper.getLanguage(activity));

        assertEquals(Locale.SIMPLIFIED_CHINESE, wrappedLocale(LanContextWrapper.LANG_CN));
        assertEquals(Locale.TRADITIONAL_CHINESE, wrappedLocale(LanContextWrapper.LANG_HK));
        // An unrecognized saved value such as "fr-FR" falls back to English.
        assertEquals(Locale.ENGLISH, wrappedLocale("fr-FR"));
    }

    @Test
    public void defaultFollowsDeviceLanguage() {
        // "def" follows the JVM default locale: es-AR maps to es-ES, Taiwan to Traditional Chinese
        // and China to Simplified Chinese.
        Locale.setDefault(new Locale("es", "AR"));
        assertEquals(new Locale("es", "ES"), wrappedLocale("def"));
        Locale.setDefault(Locale.TAIWAN);
        assertEquals(Locale.TRADITIONAL_CHINESE, wrappedLocale("def"));
        Locale.setDefault(Locale.CHINA);
        assertEquals(Locale.SIMPLIFIED_CHINESE, wrappedLocale("def"));
    }
}
