/*
 * Checks that a tap on CustomDialog's positive button hands the dialog and BUTTON_POSITIVE to its
 * listener exactly once. It also checks that a second tap right after the first is dropped.
 */
package com.zalbezo.gp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.tool.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    @Test
    public void positiveTapReachesListenerOnceAndFastRepeatIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> calls = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(activity).setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                calls.add(d);
                calls.add(which);
            }
        }).create();
        dialog.show();

        View button = dialog.findViewById(MResource.getIdByName(activity, "id", "positiveButton"));
        button.performClick();
        // The second tap follows at once on the same view, so it counts as a fast repeat and must
        // add nothing.
        button.performClick();

        // One call adds two entries, the dialog and which, so a size of 2 means exactly one call.
        assertEquals(2, calls.size());
        assertSame(dialog, calls.get(0));
        assertEquals(DialogInterface.BUTTON_POSITIVE, calls.get(1));
    }
}
