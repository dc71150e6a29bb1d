/*
 * Progress dialog created through three static factories. They put the title and email into the
 * arguments and keep the message text in a field. setMessage and setMessageFinal may be called
 * before or after the view exists, because update writes to the views only once onCreateView has
 * found them. After setMessageFinal the progress bar stays hidden and the close button stays
 * shown, since nothing sets finished back to false.
 */
package mic.app.gastosdiarios_clasico.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import mic.app.gastosdiarios_clasico.R;

/**
 * Progress dialog on the dialog_connection layout: a title, the account email and a message. Its
 * text can change while it runs; setMessageFinal ends the progress and shows the close button.
 */
public class DialogLoading extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_EMAIL = "email";

    /**
     * message and finished are plain fields, not arguments. If the system recreates the fragment,
     * only the title and email come back.
     */
    private String message;
    private boolean finished;
    private TextView textMessage;
    private View progressAction;
    private View buttonClose;

    public static DialogLoading initGoogle(Context context, String email) {
        return init(context, context.getString(R.string.loading_google), email, R.string.message_progress_07);
    }

    /**
     * The given text goes into the email slot, so it appears on the email line under the app name.
     */
    public static DialogLoading initEmail(Context context, String text) {
        return init(context, context.getString(R.string.app_name), text, R.string.message_progress_07);
    }

    public static DialogLoading initServer(Context context, String email, int messageRes) {
        return init(context, context.getString(R.string.server), email, messageRes);
    }

    private static DialogLoading init(Context context, String title, String email, int messageRes) {
        DialogLoading dialog = new DialogLoading();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_EMAIL, email);
        dialog.setArguments(args);
        // The message is resolved here from the caller's context, because the fragment has no
        // context until it is attached.
        dialog.message = context.getString(messageRes);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no window title; the layout's own textTitle carries the title instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_connection, container, false);
        Bundle args = requireArguments();
        // A missing or null email becomes empty, and the email line is then hidden.
        String email = args.getString(ARG_EMAIL, "");
        ((TextView) layout.findViewById(R.id.textTitle)).setText(args.getString(ARG_TITLE));
        TextView textEmail = layout.findViewById(R.id.textEmail);
        textEmail.setText(email);
        textEmail.setVisibility(email.isEmpty() ? View.GONE : View.VISIBLE);
        // The shared dialog_connection layout's logo and file name are not used by this dialog.
        layout.findViewById(R.id.imageLogo).setVisibility(View.GONE);
        layout.findViewById(R.id.textFileName).setVisibility(View.GONE);
        textMessage = layout.findViewById(R.id.textMessage);
        progressAction = layout.findViewById(R.id.progressAction);
        buttonClose = layout.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(v -> dismiss());
        update();
        return layout;
    }

    public void setMessage(String message) {
        this.message = message;
        update();
    }

    /**
     * Shows the text as the outcome: the progress bar goes, the close button comes.
     */
    public void setMessageFinal(String message) {
        this.message = message;
        finished = true;
        update();
    }

    // Before the view exists the state is kept, and onCreateView shows it.
    private void update() {
        if (textMessage == null)
            return;
        // A null message leaves whatever text the view already holds.
        if (message != null)
            textMessage.setText(message);
        progressAction.setVisibility(finished ? View.GONE : View.VISIBLE);
        buttonClose.setVisibility(finished ? View.VISIBLE : View.GONE);
    }
}
