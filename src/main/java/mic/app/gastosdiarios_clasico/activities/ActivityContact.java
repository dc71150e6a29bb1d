/*
 * Hosts FragmentContact in frameContainer under a toolbar whose image button closes the screen.
 * The title bar is removed before setContentView, because window features must be requested before
 * content is set. Edge-to-edge insets are then applied to the toolbar and the container. Theme
 * gets the content root and styles the toolbar image and title by id.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.fragments.FragmentContact;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Theme;

public class ActivityContact extends FragmentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact);
        EdgeToEdgeInsets.applyToolbar(this);
        EdgeToEdgeInsets.applyBottomContent(findViewById(R.id.frameContainer));

        BackNavigation.register(this, this::closeActivity);
        ImageButton imageButton = findViewById(R.id.imageTitle);
        imageButton.setOnClickListener(this::onBackClick);

        Theme theme = new Theme(this, getWindow().getDecorView().findViewById(android.R.id.content));
        theme.setToolbarImage(R.id.imageTitle);
        theme.setToolbarTitle(R.id.textTitle);

        // replace leaves only this fragment in the container. commitAllowingStateLoss commits even
        // after the state was saved, accepting that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new FragmentContact()).commitAllowingStateLoss();
    }

    /**
     * Lets code holding an instance close it through the private closeActivity, so the exit
     * animation is kept.
     */
    public static void requestClose(ActivityContact activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void onBackClick(View v) {
        closeActivity();
    }
}
