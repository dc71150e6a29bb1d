/*
 * Checks that the message is not blank, then opens an e-mail app through a mailto intent, with the
 * address from resources and a subject made of the app name and version.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.Functions;

/**
 * A message field and a send button that opens the e-mail app addressed to the contact address.
 */
public class FragmentContact extends Fragment {

    private EditText editMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_contact, container, false);
        editMessage = layout.findViewById(R.id.editMessage);
        layout.findViewById(R.id.buttonSend).setOnClickListener(this::onSendClick);
        return layout;
    }

    private void onSendClick(View view) {
        // The message is trimmed, so a message of only spaces counts as empty and gets the error.
        String message = editMessage.getText().toString().trim();
        if (message.isEmpty()) {
            editMessage.setError(getString(R.string.contact_error_empty));
            return;
        }
        // ACTION_SENDTO with a mailto URI matches only apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + new Functions(requireContext()).getAppVersion());
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.contact_error_app, Toast.LENGTH_LONG).show();
        }
    }
}
