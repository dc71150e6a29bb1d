/*
 * Hosts FragmentCurrencyFormat in frameContainer under a toolbar, with edge-to-edge insets applied
 * to both. Theme receives the content root and styles the main layout, toolbar image and title by
 * id. The toolbar image, system back and the static requestClose all end in closeActivity.
 * closeActivity finishes the activity and plays the right-slide transition.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.fragments.FragmentCurrencyFormat;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Theme;

public class ActivityCurrencyFormat extends FragmentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_format);
        EdgeToEdgeInsets.applyToolbar(this);
        EdgeToEdgeInsets.applyBottomContent(findViewById(R.id.frameContainer));

        BackNavigation.register(this, this::closeActivity);
        ImageButton imageButton = findViewById(R.id.imageTitle);
        imageButton.setOnClickListener(this::onBackClick);

        Theme theme = new Theme(this, getWindow().getDecorView().findViewById(android.R.id.content));
        theme.setLayoutMain(R.id.layoutMain);
        theme.setToolbarImage(R.id.imageTitle);
        theme.setToolbarTitle(R.id.textTitle);

        // commitAllowingStateLoss does not throw if the activity state was already saved; the
        // transaction itself may then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new FragmentCurrencyFormat()).commitAllowingStateLoss();
    }

    /**
     * Gives outside code a way to close the activity while keeping the slide animation of
     * closeActivity.
     */
    public static void requestClose(ActivityCurrencyFormat activity) {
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
