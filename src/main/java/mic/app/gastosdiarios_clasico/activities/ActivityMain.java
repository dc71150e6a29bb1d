/*
 * Main screen: a drawer list built from R.array.menu_main either swaps a fragment into
 * frameContainer or starts another activity. showContent takes the title from the same array by
 * position. Positions 0 to 3 of the array must therefore match the four fragments, and positions 4
 * onward must match SCREENS. On a fresh start it shows the accounts fragment and runs the
 * automatic backup check once. onResume rereads the banner preference every time the screen comes
 * back.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.BackupManager;
import mic.app.gastosdiarios_clasico.fragments.FragmentAccounts;
import mic.app.gastosdiarios_clasico.fragments.FragmentFrequentRecords;
import mic.app.gastosdiarios_clasico.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios_clasico.fragments.FragmentReportByDate;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Functions;

/**
 * The hub: the accounts first, a drawer menu that switches the content or opens the other
 * screens, "+" for a new record, and the App Store banner while the user has not turned it off.
 */
public class ActivityMain extends FragmentActivity {

    // Menu entries in the order of R.array.menu_main: four contents, then the screens they open.
    private static final Class<?>[] SCREENS = {ActivityShowPhotos.class, ActivityCurrencyFormat.class,
            ActivityContact.class, ActivityDatabase.class, ActivityDailyExpenses4.class,
            ActivityDropboxSettings.class, ActivityStore.class, ActivityLicensePurchase.class};

    private ListView layoutDrawer;
    private View layoutBanner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EdgeToEdgeInsets.applyMain(this);

        layoutDrawer = findViewById(R.id.layoutDrawer);
        layoutBanner = findViewById(R.id.layoutBanner);
        layoutDrawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.menu_main)));
        layoutDrawer.setOnItemClickListener(this::onMenuClick);
        // The menu image toggles the drawer, and choosing any entry hides it again in onMenuClick.
        findViewById(R.id.imageMenu).setOnClickListener(v -> layoutDrawer.setVisibility(layoutDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        findViewById(R.id.buttonAdd).setOnClickListener(v -> startActivity(new Intent(this, ActivityEditRecords.class)));
        layoutBanner.setOnClickListener(v -> startActivity(new Intent(this, ActivityAd.class)));

        // A null state means a fresh start rather than a recreation such as a rotation. On
        // recreation the fragment manager restores the shown fragment itself, and the backup check
        // is not repeated.
        if (savedInstanceState == null) {
            showContent(new FragmentAccounts(), 0);
            new BackupManager(this).startAutomaticBackup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so that turning the banner off on another screen takes effect when
        // the user returns here.
        boolean cancelAd = new Functions(this).getSharedPreferences().getBoolean("cancel_ios_ad", false);
        layoutBanner.setVisibility(cancelAd ? View.GONE : View.VISIBLE);
    }

    private void onMenuClick(AdapterView<?> parent, View view, int position, long id) {
        layoutDrawer.setVisibility(View.GONE);
        switch (position) {
            case 0 -> showContent(new FragmentAccounts(), position);
            case 1 -> showContent(new FragmentReportByDate(), position);
            case 2 -> showContent(new FragmentReportByCategory(), position);
            case 3 -> showContent(new FragmentFrequentRecords(), position);
            // Positions from 4 index SCREENS by offset: 4 opens ActivityShowPhotos and 11 opens
            // ActivityLicensePurchase. The menu array and SCREENS must therefore grow together.
            default -> startActivity(new Intent(this, SCREENS[position - 4]));
        }
    }

    private void showContent(Fragment fragment, int position) {
        ((TextView) findViewById(R.id.textTitle)).setText(getResources().getStringArray(R.array.menu_main)[position]);
        // commitAllowingStateLoss lets the swap run even after the state has been saved, accepting
        // that such a late change may not survive a recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commitAllowingStateLoss();
    }
}
