/*
 * Robolectric tests that build real screens, then run ActivityTaskDispatcher or DispatchRunnable
 * on them by hand and check the visible effect rather than any dispatcher state. Each test fully
 * sets up its activity or fragment before the dispatcher runs. It then reads the result from the
 * finishing flag, the next started activity or the latest dialog.
 */
package mic.app.gastosdiarios_clasico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mic.app.gastosdiarios_clasico.activities.ActivityAd;
import mic.app.gastosdiarios_clasico.activities.ActivityContact;
import mic.app.gastosdiarios_clasico.activities.ActivityCurrencyFormat;
import mic.app.gastosdiarios_clasico.activities.ActivityDailyExpenses4;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.activities.ActivitySplash;
import mic.app.gastosdiarios_clasico.activities.ActivityStore;

import java.util.Arrays;
import java.util.List;

import unnamed.ActivityTaskDispatcher;
import unnamed.DispatchRunnable;

/**
 * The dispatcher cases that no screen of the app posts itself: the close forwarders, the intro's
 * licence path to the main screen and the store's thanks dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchersTest {

    @Test
    public void closeCasesFinishTheirScreens() {
        // The list position is passed as the dispatcher's selector, so the order of this list
        // matters. The null at position 1 leaves selector 1 out of the loop and keeps the later
        // screens at selectors 2, 3 and 4.
        List<Class<? extends Activity>> screens = Arrays.asList(ActivityAd.class, null, ActivityContact.class, ActivityCurrencyFormat.class, ActivityDailyExpenses4.class);
        for (int selector = 0; selector < screens.size(); selector++) {
            if (screens.get(selector) == null) continue;
            Activity activity = Robolectric.setupActivity(screens.get(selector));
            new ActivityTaskDispatcher(activity, selector).run();
            // The screen's simple name is the failure message, so a failing case names the screen
            // that stayed open.
            assertTrue(screens.get(selector).getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void introLicencePathOpensTheMainScreen() {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        ViewPager viewPager = splash.findViewById(R.id.viewPager);
        // The fragment is picked by indexing the fragment manager's list with the pager's current
        // item, which relies on that list being in page order.
        Fragment intro01 = splash.getSupportFragmentManager().getFragments().get(viewPager.getCurrentItem());

        new ActivityTaskDispatcher(intro01, 27).run();
        // Idling the main looper runs the work the dispatcher posted; the started main screen and
        // the finishing splash are checked only after that.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storeThanksCaseShowsThePackBought() {
        ActivityStore store = Robolectric.setupActivity(ActivityStore.class);
        new DispatchRunnable(2, store, 0).run();

        // The thanks dialog is taken as the latest dialog shown, and a drawable in imageIconPack
        // shows that the pack image was filled in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageIconPack)).getDrawable());
    }
}
