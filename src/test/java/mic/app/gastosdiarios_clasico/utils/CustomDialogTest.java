/*
 * Shows a CustomDialog with a title taken from a string resource, a plain message and the
 * dialog_attention layout. The test checks that the title lands in textLine1, the message in
 * textLine2, and that the OK button closes the dialog.
 */
package mic.app.gastosdiarios_clasico.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mic.app.gastosdiarios_clasico.R;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void showDialogShowsTitleAndMessageAndOkCloses() {
        // A plain Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomDialog(activity).showDialog(R.string.server, "Backup saved", R.layout.dialog_attention);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The R.string.server title is resolved to its text before it is shown.
        assertEquals("Server", ((TextView) dialog.findViewById(R.id.textLine1)).getText().toString());
        assertEquals("Backup saved", ((TextView) dialog.findViewById(R.id.textLine2)).getText().toString());
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
    }
}
