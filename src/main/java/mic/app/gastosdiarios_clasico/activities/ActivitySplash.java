/*
 * Decides where the app starts. If the package name differs from the build's application id, it
 * opens ActivityAppCorrupted and finishes. If first_open in store_values is false, it posts a
 * dispatcher given this activity and 11 to the main looper and sets no layout. Otherwise it shows
 * a two-page ViewPager of intro fragments.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import mic.app.gastosdiarios_clasico.BuildConfig;
import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.fragments.FragmentIntro01;
import mic.app.gastosdiarios_clasico.fragments.FragmentIntro03;

import unnamed.ActivityTaskDispatcher;

/**
 * Launcher. On the first run it hosts the intro pages; afterwards it goes straight to the main
 * screen. A copy running under another package name is sent to the app-corrupted screen.
 */
public class ActivitySplash extends AppCompatActivity {

    /**
     * Static entry that opens ActivityMain and finishes the splash, so back does not return to it.
     */
    public static void runSplashTask(ActivitySplash activity) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BuildConfig.APPLICATION_ID.equals(getPackageName())) {
            startActivity(new Intent(this, ActivityAppCorrupted.class));
            finish();
            return;
        }
        // A missing preference counts as true, so a fresh install always shows the intro.
        if (!getSharedPreferences("store_values", Context.MODE_PRIVATE).getBoolean("first_open", true)) {
            // Posting instead of running at once lets onCreate finish first; the work runs on a
            // later pass of the main looper.
            new Handler(Looper.getMainLooper()).post(new ActivityTaskDispatcher(this, 11));
            return;
        }
        setContentView(R.layout.activity_splash);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives FragmentIntro03, and getCount limits positions
                // to 0 and 1.
                return position == 0 ? new FragmentIntro01() : new FragmentIntro03();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
