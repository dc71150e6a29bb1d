/*
 * Fills license_not_found_message with the given email and shows it through CustomDialog with the
 * license_not_found title and the attention layout.
 */
package mic.app.gastosdiarios_clasico.dialogs;

import android.content.Context;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;

/**
 * Says that no licence was found for an email.
 */
public class DialogLicenseNotFound {

    private final Context context;

    public DialogLicenseNotFound(Context context) {
        this.context = context;
    }

    public void show(String email) {
        String message = context.getString(R.string.license_not_found_message, email);
        new CustomDialog(context).showDialog(R.string.license_not_found_title, message, R.layout.dialog_attention);
    }
}
