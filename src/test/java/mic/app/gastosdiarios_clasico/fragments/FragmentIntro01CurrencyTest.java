/*
 * Hosts FragmentIntro01 in a bare AppCompatActivity, then opens its currency picker and chooses
 * EUR. The test checks the label, the picker list, that the dialog closes, the currency row marked
 * as selected, and the currency stored on the account. The main looper is idled after each click,
 * so dialogs appear and close before their state is read.
 */
package mic.app.gastosdiarios_clasico.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.models.ModelCurrency;

@RunWith(RobolectricTestRunner.class)
public class FragmentIntro01CurrencyTest {

    @Test
    public void pickingACurrencySelectsItAndSetsTheAccountsCurrency() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentIntro01()).commitNow();
        TextView spinnerCurrency = activity.findViewById(R.id.spinnerCurrency);
        assertEquals("USD", spinnerCurrency.getText().toString());

        spinnerCurrency.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView listView = dialog.findViewById(R.id.listView);
        // The picker lists 10 currencies, and USD is its first row.
        assertEquals(10, listView.getAdapter().getCount());
        TextView firstRow = listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text1);
        assertEquals("USD", firstRow.getText().toString());

        // The row is found by its ISO code rather than by a fixed position, because the test does
        // not rely on the order past the first row.
        int euro = indexOf(listView, "EUR");
        listView.performItemClick(listView.getAdapter().getView(euro, null, listView), euro, euro);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("EUR", spinnerCurrency.getText().toString());
        Database database = new Database(activity);
        List<String> selected = new ArrayList<>();
        for (ModelCurrency currency : database.getListRowCurrencies("USD"))
            if (currency.isSelected())
                selected.add(currency.getIsoCode());
        // Exactly one currency row is flagged as selected after the click, and it is EUR, so the
        // previous selection was cleared.
        assertEquals(List.of("EUR"), selected);
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT currency FROM table_accounts", null)) {
            // Only the first account row is read, which is enough here because the test adds no
            // other accounts.
            assertTrue(cursor.moveToFirst());
            assertEquals("EUR", cursor.getString(0));
        }
    }

    private static int indexOf(ListView listView, String isoCode) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            if (((ModelCurrency) listView.getAdapter().getItem(i)).getIsoCode().equals(isoCode))
                return i;
        // Failing with the missing code named makes the cause clear, instead of passing a position
        // of -1 on to performItemClick.
        throw new AssertionError(isoCode);
    }
}
