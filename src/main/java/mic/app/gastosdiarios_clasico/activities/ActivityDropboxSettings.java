package mic.app.gastosdiarios_clasico.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.dropbox.ActivityDropboxAuth;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.Theme;

import unnamed.PreferenceHelper;

/**
 * Activity for the Dropbox settings.
 */
public class ActivityDropboxSettings extends ComponentActivity {

    /**
     * Values stored under "dropbox"; updateSelectors treats anything but 1 as disabled.
     */
    private static final int DROPBOX_DISABLED = 0, DROPBOX_ENABLED = 1;

    private TextView textDisabled, textEnabled;
    private SharedPreferences preferences;

    /**
     * Static forwarders used by the listeners and the back callback.
     */
    public static void invokeOnFolderChanged(ActivityDropboxSettings activity, RadioGroup radioGroup, int idChecked) {
        activity.onFolderChanged(radioGroup, idChecked);
    }

    public static void invokeOnBackClick(ActivityDropboxSettings activity, View v) {
        activity.onBackClick(v);
    }

    public static void invokeOnEnabledClick(ActivityDropboxSettings activity, View v) {
        activity.onEnabledClick(v);
    }

    public static void invokeOnDisabledClick(ActivityDropboxSettings activity, View v) {
        activity.onDisabledClick(v);
    }

    public static void invokeCloseActivity(ActivityDropboxSettings activity) {
        activity.closeActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, where Android still allows window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dropbox_settings);
        EdgeToEdgeInsets.applyToolbar(this);
        EdgeToEdgeInsets.applyBottomContent(findViewById(R.id.scrollMain));

        preferences = new Functions(this).getSharedPreferences();

        BackNavigation.register(this, () -> invokeCloseActivity(this));

        ImageButton imageToolbar = findViewById(R.id.imageTitle);
        imageToolbar.setOnClickListener(v -> invokeOnBackClick(this, v));

        // Content view used by the theme
        View content = this.getWindow().getDecorView().findViewById(android.R.id.content);

        // Adjust theme
        Theme theme = new Theme(this, content);
        theme.setToolbarImage(R.id.imageTitle);
        theme.setToolbarTitle(R.id.textTitle);
        theme.setTextView(R.id.textMessage01);
        theme.setTextView(R.id.textMessage02);
        theme.setTextView(R.id.textMessage03);
        theme.setTextView(R.id.textFolder);
        findViewById(R.id.layoutDropbox).setBackgroundResource(R.color.grey_800);
        textDisabled = theme.setSelector(R.id.textDisabled);
        textEnabled = theme.setSelector(R.id.textEnabled);

        RadioGroup radioDropbox = findViewById(R.id.radioDropbox);

        // Event when texts are clicked
        textDisabled.setOnClickListener(v -> invokeOnDisabledClick(this, v));
        textEnabled.setOnClickListener(v -> invokeOnEnabledClick(this, v));
        // Registered before updateRadioFolder, so the initial check below fires onFolderChanged
        // and saves the stored folder again, with its name re-read from the string resource.
        radioDropbox.setOnCheckedChangeListener((group, idChecked) -> invokeOnFolderChanged(this, group, idChecked));

        // Load the settings
        updateSelectors(preferences.getInt("dropbox", DROPBOX_DISABLED));
        updateRadioFolder(radioDropbox);
    }

    /**
     * Action when the image of the toolbar is clicked.
     *
     * @param view View that was clicked.
     */
    private void onBackClick(View view) {
        closeActivity();
    }

    /**
     * Handle the click to set the setting 'Disabled'.
     *
     * @param v The view that was clicked.
     */
    private void onDisabledClick(View v) {
        updateSelectors(DROPBOX_DISABLED);
        PreferenceHelper.saveInt(preferences, "dropbox", DROPBOX_DISABLED);
        // Disabling also drops the saved "ACCESS_KEY".
        preferences.edit().remove("ACCESS_KEY").apply();
    }

    /**
     * Handle the click to set the setting 'Enabled'.
     *
     * @param v The view that was clicked.
     */
    private void onEnabledClick(View v) {
        // The setting is saved as enabled, with "dropbox_action" 2 and the message flag, before
        // ActivityDropboxAuth opens; this screen does not wait for its result.
        updateSelectors(DROPBOX_ENABLED);
        PreferenceHelper.saveInt(preferences, "dropbox", DROPBOX_ENABLED);
        PreferenceHelper.saveInt(preferences, "dropbox_action", 2);
        preferences.edit().putBoolean("dropbox_show_message", true).apply();
        startActivity(new Intent(this, ActivityDropboxAuth.class));
    }

    /**
     * Assign the Dropbox folder of the user.
     *
     * @param group RadioButton objects used in the selection.
     * @param id    Indicates which RadioButton is selected.
     */
    private void onFolderChanged(RadioGroup group, int id) {
        // Folder codes: 1 app folder, 3 iOS folder, 0 V2 (app name); updateRadioFolder maps them
        // back, so both must match. An unknown id saves nothing.
        switch (id) {
            case R.id.radioFolderApp:
                saveFolder(1, R.string.app_folder_v3);
                break;
            case R.id.radioFolderIOS:
                saveFolder(3, R.string.app_folder_ios);
                break;
            case R.id.radioFolderV2:
                saveFolder(0, R.string.app_name);
                break;
        }
    }

    /**
     * Save the position and name of the Dropbox folder selected.
     *
     * @param position Position of the selected folder.
     * @param name     String resource with the name of the selected folder.
     */
    private void saveFolder(int position, int name) {
        PreferenceHelper.saveInt(preferences, "dropbox_folder_position", position);
        // The name is stored as the resolved text in the current language at the time of
        // selection.
        preferences.edit().putString("dropbox_folder_name", getString(name)).apply();
    }

    /**
     * Update the selected option in RadioGroup based on the previus selection.
     *
     * @param group RadioGroup to set the selection.
     */
    private void updateRadioFolder(RadioGroup group) {
        // Get the previous location of the folder
        int position = preferences.getInt("dropbox_folder_position", 0);

        // A stored position other than 0, 1 or 3 leaves the group unchecked; with no stored value,
        // 0 selects V2.
        switch (position) {
            case 1:
                group.check(R.id.radioFolderApp);
                break;
            case 3:
                group.check(R.id.radioFolderIOS);
                break;
            case 0:
                group.check(R.id.radioFolderV2);
                break;
        }
    }

    /**
     * Update the appearance of the text selector, also to show the selected option.
     *
     * @param dropboxState Stored Dropbox state, DROPBOX_ENABLED or DROPBOX_DISABLED.
     */
    private void updateSelectors(int dropboxState) {
        if (dropboxState == DROPBOX_ENABLED) {
            // Resource 0 clears the background; exactly one option carries the blue gradient.
            textDisabled.setBackgroundResource(0);
            textEnabled.setBackgroundResource(R.drawable.button_gradient_blue);
        } else {
            textDisabled.setBackgroundResource(R.drawable.button_gradient_blue);
            textEnabled.setBackgroundResource(0);
        }
    }

    /**
     * Close the activity and return to the previous activity.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
