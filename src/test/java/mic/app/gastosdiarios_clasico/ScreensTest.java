/*
 * Robolectric tests that drive the app's screens through their own controls and then check what
 * reached the Database, the report fragments' static lists, shared preferences or started intents.
 * The controls are drawer clicks on the main screen, the calculator and date dialogs, list clicks
 * and the send button. Helpers hold the shared steps: openMenu builds the main screen and selects
 * a drawer entry, insert writes movements to the database before a screen opens, and drawChart
 * follows a report's chart button into ActivityGraph and draws the chart. idle and await let
 * posted and background work finish before any assertion.
 */
package mic.app.gastosdiarios_clasico;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mic.app.gastosdiarios_clasico.activities.ActivityContact;
import mic.app.gastosdiarios_clasico.activities.ActivityCurrencyFormat;
import mic.app.gastosdiarios_clasico.activities.ActivityEditRecords;
import mic.app.gastosdiarios_clasico.activities.ActivityGraph;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.activities.ActivityShowPhotos;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios_clasico.fragments.FragmentReportByDate;
import mic.app.gastosdiarios_clasico.graphics.ViewGraphics;
import mic.app.gastosdiarios_clasico.utils.Currency;

/**
 * The records, accounts, reports, frequent records, photos, currency and contact screens, opened
 * the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Main-thread tasks posted by the screens, such as fragment changes and dialog callbacks, run
     * only when the test idles the looper here.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for work that a screen does off the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with a 10 ms sleep, about two seconds in all, and idles the
        // looper on each pass so results handed back to the main thread get delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checking once more after the loop turns a timeout into a failed assertion instead of a
        // silent pass.
        assertTrue(done.getAsBoolean());
    }

    private static void press(Dialog calculator, String keys) {
        ViewGroup grid = calculator.findViewById(R.id.gridKeys);
        // Each character is matched against the key labels in gridKeys, and every key with exactly
        // that label is clicked; a character that no key shows is skipped without error.
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button button = (Button) grid.getChildAt(i);
                if (button.getText().toString().equals(String.valueOf(key))) button.performClick();
            }
        }
        // OK is pressed once, after all the keys, so the whole sequence counts as one entry.
        calculator.findViewById(R.id.buttonOk).performClick();
    }

    /** The main screen showing its menu entry at that position. */
    private static ActivityMain openMenu(int position) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Clicking through the ListView shadow fires the drawer's item listener as a tap would,
        // and the idle lets the resulting screen change run.
        shadowOf((ListView) main.findViewById(R.id.layoutDrawer)).performItemClick(position);
        idle();
        return main;
    }

    private static void insert(String account, double amount, String sign, String category, String date) {
        // Each write goes through a new Database on the application context, so the movements
        // exist before the screen under test opens and reads them.
        new Database(RuntimeEnvironment.getApplication()).insertMovement(account, amount, sign, category, "", date);
    }

    /** Opens the chart the report screen asks for, draws it, and closes it with back. */
    private static Canvas drawChart(Activity main, String type) {
        main.findViewById(R.id.buttonGraph).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGraph.class.getName(), intent.getComponent().getClassName());
        // The chart kind is expected under report_type_graph in the store_values preferences; the
        // empty default makes a missing value fail the comparison.
        assertEquals(type, main.getSharedPreferences("store_values", 0).getString("report_type_graph", ""));
        ActivityGraph graph = Robolectric.buildActivity(ActivityGraph.class, intent).setup().get();
        View view = ((ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof ViewGraphics);
        // A view outside a window has no size, so it is laid out at 900 by 600 to match the
        // bitmap; drawing it runs the chart's paint code.
        view.layout(0, 0, 900, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Back must finish the graph screen, and this is checked right away.
        graph.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(graph.isFinishing());
        return canvas;
    }

    @Test
    public void recordEnteredWithCalculatorAndCalendarIsStored() {
        ActivityEditRecords activity = Robolectric.buildActivity(ActivityEditRecords.class).setup().get();
        TextView textAmount = activity.findViewById(R.id.textAmount);
        textAmount.performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        // Dividing 5 by 0 must be refused: the calculator stays open and the amount stays empty.
        press(calculator, "5/0");
        assertTrue(calculator.isShowing());
        assertEquals("", textAmount.getText().toString());
        press(calculator, "C12+3x2.5");
        // 19.5 equals 12 + 3 × 2.5 with the multiplication done first; working left to right would
        // give (12 + 3) × 2.5 = 37.5.
        assertEquals("19.5", textAmount.getText().toString());

        activity.findViewById(R.id.textDate).performClick();
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 0 is January, and the date text is expected
        // as zero-padded year-month-day.
        calendar.updateDate(2026, 0, 5);
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-01-05", ((TextView) activity.findViewById(R.id.textDate)).getText().toString());

        ((EditText) activity.findViewById(R.id.editCategory)).setText("Food");
        activity.findViewById(R.id.buttonSave).performClick();
        // The first report row carries the saved record's year-month in column 0 and its amount in
        // column 2.
        List<String[]> rows = new Database(activity).getReportByDate();
        assertEquals("2026-01", rows.get(0)[0]);
        assertEquals(19.5, Double.parseDouble(rows.get(0)[2]), 0);
        // Saving also closes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountsAreAddedAndSelected() throws InterruptedException {
        ActivityMain main = openMenu(0);
        ListView list = main.findViewById(R.id.listAccounts);
        // The list's adapter arrives only after the accounts load, so the test waits for it; the
        // single default account starts checked.
        await(() -> list.getAdapter() != null);
        assertTrue(list.isItemChecked(0));

        main.findViewById(R.id.buttonAddAccount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editAccount = dialog.findViewById(R.id.editAccount);
        dialog.findViewById(R.id.buttonSave).performClick();
        // Saving with an empty name puts an error on the field, and the second save below reuses
        // the same dialog.
        assertNotNull(editAccount.getError());
        editAccount.setText("Bank");
        dialog.findViewById(R.id.buttonSave).performClick();
        assertFalse(dialog.isShowing());
        // The new account reaches the list only after a reload, hence the wait for two rows; a new
        // account starts unchecked.
        await(() -> list.getCount() == 2);
        assertFalse(list.isItemChecked(1));

        shadowOf(list).performItemClick(1);
        // Clicking adds to the checked set rather than replacing it: afterwards both the default
        // account and Bank are selected, in that order.
        assertEquals(Arrays.asList(main.getString(R.string.account_default), "Bank"), new Database(main).getSelectedAccountNames());
    }

    @Test
    public void reportByDateIsComputedAndCharted() {
        // Four movements across two months. The 500 on account Other appears in no total below,
        // while the three movements on Cash are summed per month.
        insert("Cash", 100, "+", "Salary", "2026-01-10");
        insert("Cash", 30, "-", "Food", "2026-01-12");
        insert("Cash", 20, "-", "Food", "2026-02-01");
        insert("Other", 500, "-", "Rent", "2026-02-01");
        ActivityMain main = openMenu(1);
        // The fragment's computed series are read through its static getters once the screen is
        // open: the first month holds income 100 and expense 30, the second income 0 and expense
        // 20.
        assertEquals(Arrays.asList("2026-01", "2026-02"), FragmentReportByDate.getListLabels());
        assertEquals(Arrays.asList(100.0, 0.0), FragmentReportByDate.getListIncomes());
        assertEquals(Arrays.asList(30.0, 20.0), FragmentReportByDate.getListExpenses());
        // The list shows one row per month.
        assertEquals(2, ((ListView) main.findViewById(R.id.listReport)).getCount());
        drawChart(main, "reports_by_date");
    }

    @Test
    public void reportByCategoryIsComputedAndCharted() {
        insert("Cash", 100, "+", "Salary", "2026-01-10");
        insert("Cash", 30, "-", "Food", "2026-01-12");
        insert("Cash", 45, "-", "Fuel", "2026-02-01");
        insert("Cash", 20, "-", "Food", "2026-02-01");
        ActivityMain main = openMenu(2);
        // Only the '-' records are grouped, so Food is 30 + 20 = 50 and Fuel is 45, and the income
        // of 100 under Salary is left out; the labels show each total with two decimals.
        assertEquals(Arrays.asList("Food", "Fuel"), FragmentReportByCategory.getListCategories());
        assertEquals(Arrays.asList(50.0, 45.0), FragmentReportByCategory.getListAmounts());
        assertEquals(Arrays.asList("50.00", "45.00"), FragmentReportByCategory.getListLabels());
        drawChart(main, "reports_by_category");
    }

    @Test
    public void pieOfCentAmountsShowsTheirShares() {
        // Amounts of 0.25 and 0.75 add up to 1, so the slices are expected as 25% and 75%, drawn
        // as text with two decimals.
        insert("Cash", 0.25, "-", "Food", "2026-01-12");
        insert("Cash", 0.75, "-", "Fuel", "2026-02-01");
        ShadowCanvas canvas = shadowOf(drawChart(openMenu(2), "reports_by_category"));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("25.00%", "75.00%")));
        // The sweeps of drawn arcs 0 and 2 must add up to 360 degrees within 0.01, so the two
        // shares cover the whole circle.
        assertEquals(360f, canvas.getDrawnArc(0).sweepAngle + canvas.getDrawnArc(2).sweepAngle, 0.01f);
    }

    @Test
    public void frequentRecordsListTheRepeatedOnes() {
        // Three identical expenses of 12.50 for Lunch on three different days, plus one income
        // with the same amount and category.
        for (int i = 0; i < 3; i++) insert("Cash", 12.5, "-", "Lunch", "2026-01-1" + i);
        insert("Cash", 12.5, "+", "Lunch", "2026-01-10");
        ActivityMain main = openMenu(3);
        ListView list = main.findViewById(R.id.listRecords);
        assertEquals(1, list.getCount());
        // Only one row results, because the income is not counted with the expenses. The row shows
        // the signed amount, two spaces and the category, with (x3) on a second line.
        assertEquals("-12.50  Lunch\n  (x3)", list.getItemAtPosition(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosShowNoneThenOne() throws Exception {
        // Native graphics mode makes Bitmap.compress write a real PNG file below.
        ActivityShowPhotos activity = Robolectric.buildActivity(ActivityShowPhotos.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textEmpty).getVisibility());
        // The photo goes into the app's external Pictures folder, which is where this screen finds
        // photos.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A new activity is built because the folder is read when the screen is set up.
        activity = Robolectric.buildActivity(ActivityShowPhotos.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.textEmpty).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layoutPhotos)).getChildCount());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenCurrencyFormatChangesAmounts() {
        ActivityCurrencyFormat activity = Robolectric.buildActivity(ActivityCurrencyFormat.class).setup().get();
        idle();
        Currency currency = new Currency(activity);
        // With no choice made, thousands are grouped with commas and decimals follow a point.
        assertEquals("1,234.50", currency.format(1234.5));
        ListView list = activity.findViewById(R.id.listFormats);
        // The list shows one row per entry in Currency.FORMATS.
        assertEquals(Currency.FORMATS.length, list.getCount());
        shadowOf(list).performItemClick(1);
        // Row 1 swaps to point grouping and comma decimals. The Currency object built before the
        // click picks this up, so format reads the choice when it is called, not when the object
        // is built.
        assertEquals("1.234,50", currency.format(1234.5));
    }

    @Test
    public void contactRefusesEmptyMessageAndOpensMail() {
        ActivityContact activity = Robolectric.buildActivity(ActivityContact.class).setup().get();
        idle();
        EditText editMessage = activity.findViewById(R.id.editMessage);
        // Sending an empty message sets an error and starts nothing.
        activity.findViewById(R.id.buttonSend).performClick();
        assertNotNull(editMessage.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        editMessage.setText("Hello");
        activity.findViewById(R.id.buttonSend).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With text, the mail intent uses ACTION_SENDTO with a mailto: address taken from the
        // contact_email string, and carries the message as EXTRA_TEXT.
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:" + activity.getString(R.string.contact_email), intent.getDataString());
        assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toolbarClearsASideNavigationBarLikeTheContent() {
        ActivityContact activity = Robolectric.buildActivity(ActivityContact.class).setup().get();
        View toolbar = activity.findViewById(R.id.layoutToolbar);
        View content = activity.findViewById(R.id.frameContainer);
        // The paddings are read before the insets are applied, so only the added amount is
        // compared.
        int toolbarRight = toolbar.getPaddingRight(), contentRight = content.getPaddingRight();
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 48, 0)).build();
        // A 48 px navigation bar on the right is dispatched to the root content view. Both the
        // content frame and the toolbar must grow their right padding by exactly 48.
        ViewCompat.dispatchApplyWindowInsets(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), insets);
        assertEquals(contentRight + 48, content.getPaddingRight());
        assertEquals(toolbarRight + 48, toolbar.getPaddingRight());
    }
}
