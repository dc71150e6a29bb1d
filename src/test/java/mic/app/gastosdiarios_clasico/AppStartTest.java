/*
 * These Robolectric tests drive the launcher, the intro, the corrupted-app screen and the ad
 * opt-out through real views and clicks. Native graphics mode lets snap render the screens into
 * bitmaps. The tests share the "store_values" preferences with the app, so they can set state
 * before a screen starts and check what it wrote. Between steps they idle the main looper, so
 * posted work has run before each assertion. Navigation is checked through the shadow's recorded
 * intents, since Robolectric does not start the next activity itself.
 */
package mic.app.gastosdiarios_clasico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import mic.app.gastosdiarios_clasico.activities.ActivityAd;
import mic.app.gastosdiarios_clasico.activities.ActivityAppCorrupted;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.activities.ActivitySplash;

/**
 * The app's start as a user meets it: the launcher, the intro on the first run, the main screen
 * after it. Each screen shown is also written as a PNG to target/screens (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same file name that Functions.getSharedPreferences opens, so the test reads
     * exactly what the app writes.
     */
    private final SharedPreferences storeValues = context.getSharedPreferences("store_values", Context.MODE_PRIVATE);

    @Test
    public void firstRunShowsTheIntroAndItsStartButtonOpensTheMainScreen() throws IOException {
        // No "first_open" value is stored yet, so the splash takes the first-run path and shows
        // the intro.
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        ViewPager viewPager = splash.findViewById(R.id.viewPager);
        snap(splash, "1-intro-currency");

        // Jumps to page 1 without animation; idling the looper lets the new page lay out before
        // the snapshot.
        viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        snap(splash, "2-intro-start");
        splash.findViewById(R.id.imageButton).performClick();
        // Advances the clock by 300 ms, so work the click posts with a delay up to that long runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The default here is true, so the assertion passes only if the app actually wrote false.
        assertFalse(storeValues.getBoolean("first_open", true));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Main is built from the recorded intent, so it receives whatever extras the splash put in
        // it.
        snap(Robolectric.buildActivity(ActivityMain.class, next).setup().get(), "3-main");
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() {
        // commit() writes synchronously, so the value is stored before the splash reads it.
        storeValues.edit().putBoolean("first_open", false).commit();
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        // Lets the navigation the splash posts run before the intent is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appCorruptedLinksToThisPackageInTheStore() {
        ActivityAppCorrupted activity = Robolectric.setupActivity(ActivityAppCorrupted.class);
        activity.findViewById(R.id.buttonDownload).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, intent.getDataString());
    }

    @Test
    public void turningTheAdOffHidesTheMainScreenBanner() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        View banner = main.findViewById(R.id.layoutBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Clicking the banner is expected to start ActivityAd; the recorded intent is then used to
        // build it.
        banner.performClick();
        Intent adIntent = shadowOf(main).getNextStartedActivity();
        ActivityAd ad = Robolectric.buildActivity(ActivityAd.class, adIntent).setup().get();
        ((CheckBox) ad.findViewById(R.id.checkCancelAd)).setChecked(true);

        // A new instance reads the stored setting during setup; the first instance is not checked
        // again.
        main = Robolectric.setupActivity(ActivityMain.class);
        assertEquals(View.GONE, main.findViewById(R.id.layoutBanner).getVisibility());
    }

    private static void snap(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can be 0 wide or high, and createBitmap rejects a zero
        // size, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The "screens.dir" system property overrides the default target/screens folder.
        File folder = new File(System.getProperty("screens.dir", "target/screens"));
        // mkdirs returns false when the folder already exists; the result is ignored.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
