package mic.app.gastosdiarios_clasico.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mic.app.gastosdiarios_clasico.R;

/**
 * Builds no-title dialogs from layouts. The set*Dialog methods look views up in the dialog built
 * last.
 */
public class CustomDialog {

    private final Context context;
    private Dialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog, shows it and keeps it for the set*Dialog look-ups.
     */
    public Dialog buildDialog(int layoutRes, boolean cancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public TextView setTextDialog(int id) {
        return dialog.findViewById(id);
    }

    public Button setButtonDialog(int id) {
        return dialog.findViewById(id);
    }

    public TextView setTitleDialog(int id) {
        return dialog.findViewById(id);
    }

    public ListView setListViewDialog(int id) {
        return dialog.findViewById(id);
    }

    /**
     * Shows a message dialog (dialog_attention or dialog_information): the title in textLine1,
     * the message in textLine2 (empty when null), buttonOk closes it.
     */
    public void showDialog(int titleRes, String message, int layoutRes) {
        Dialog shown = buildDialog(layoutRes, true);
        setTextDialog(R.id.textLine1).setText(titleRes);
        setTextDialog(R.id.textLine2).setText(message);
        shown.findViewById(R.id.buttonOk).setOnClickListener(v -> shown.dismiss());
    }
}
