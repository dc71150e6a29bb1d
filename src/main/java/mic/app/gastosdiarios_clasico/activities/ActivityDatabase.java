package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.fragments.FragmentDatabase;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Theme;

/**
 * Activity that hosts the database fragment.
 */
public class ActivityDatabase extends FragmentActivity {

    /**
     * Static forwarders used by the back callback and the toolbar listener.
     */
    public static void invokeCloseActivity(ActivityDatabase activity) {
        activity.closeActivity();
    }

    public static void invokeOnImageClick(ActivityDatabase activity, View v) {
        activity.onImageClick(v);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_database);
        EdgeToEdgeInsets.applyToolbar(this);
        EdgeToEdgeInsets.applyBottomContent(findViewById(R.id.frameContainer));

        // System back and the toolbar image both close with the same slide-out animation.
        BackNavigation.register(this, () -> invokeCloseActivity(this));

        // Content view used by the theme
        View content = getWindow().getDecorView().findViewById(android.R.id.content);

        ImageButton imageToolbar = findViewById(R.id.imageTitle);
        imageToolbar.setOnClickListener(view -> invokeOnImageClick(this, view));

        // Adjust the theme
        Theme theme = new Theme(this, content);
        theme.setLayoutMain(R.id.layoutMain);
        theme.setToolbarImage(R.id.imageTitle);
        theme.setToolbarTitle(R.id.textTitle);

        // Create an instance
        FragmentDatabase fragment = new FragmentDatabase();

        // Open fragment
        // Replaced on every onCreate, so after recreation a new FragmentDatabase takes the
        // container; state loss is allowed, so the commit is not rejected after the state was
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commitAllowingStateLoss();
    }

    /**
     * Action when the image of the toolbar is clicked.
     *
     * @param view View that was clicked.
     */
    private void onImageClick(View view) {
        closeActivity();
    }

    /**
     * Close the activity and return to the previous activity.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
