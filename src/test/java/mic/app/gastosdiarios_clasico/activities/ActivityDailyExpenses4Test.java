/*
 * Robolectric tests for the guide screen ActivityDailyExpenses4 and its login screen, which sends
 * the app's database file to the server that StandIn.start runs. Every test starts that server
 * with the string EMAIL:secret, matching the credentials the tests log in with, and stops it
 * afterwards. server.databases, keyed by email, shows what arrived. The guide's fourth step leads
 * to the login, which validates its fields, sends, and reports through its dialog's text views.
 * The date of a successful send is kept in preferences and blocks a second send that same day.
 */
package mic.app.gastosdiarios_clasico.activities;

import static mic.app.gastosdiarios_clasico.server.StandIn.awaitText;
import static mic.app.gastosdiarios_clasico.server.StandIn.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.server.StandIn;
import mic.app.gastosdiarios_clasico.utils.Functions;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDailyExpenses4Test {

    private static final String EMAIL = "user@example.com";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(EMAIL + ":secret");
    }

    @After
    public void tearDown() {
        // Stopping here frees the server after each test; one test also stops it earlier on
        // purpose.
        server.stop();
    }

    private static ActivityDailyExpenses4 guide() {
        return Robolectric.buildActivity(ActivityDailyExpenses4.class).setup().get();
    }

    /**
     * Fills both fields on a freshly set-up login screen and presses send; validation and the send
     * both start from that click.
     */
    private static ActivityDailyExpenses4Login login(String email, String password) {
        ActivityDailyExpenses4Login activity = Robolectric.buildActivity(ActivityDailyExpenses4Login.class).setup().get();
        ((EditText) activity.findViewById(R.id.editEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.buttonSend).performClick();
        return activity;
    }

    @Test
    public void stepFourLeadsToTheLoginThatSendsTheDatabase() throws Exception {
        ActivityDailyExpenses4 guide = guide();
        guide.findViewById(R.id.buttonStep04).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ActivityDailyExpenses4Login.class.getName(), next.getComponent().getClassName());

        ActivityDailyExpenses4Login activity = login(EMAIL, "secret");
        awaitText(R.id.textMessage, activity.getString(R.string.de4_message_uploaded));
        // The server must hold a byte-for-byte copy of the app's file named database.
        assertArrayEquals(Files.readAllBytes(activity.getDatabasePath("database").toPath()), server.databases.get(EMAIL));
        Functions functions = new Functions(activity);
        // A successful send stores today's date, as Functions.getDate gives it, under
        // date_migration_de4.
        assertEquals(functions.getDate(), functions.getSharedPreferences().getString("date_migration_de4", ""));
    }

    @Test
    public void stepsOneToThreeOpenTheStoreTheAttentionAndTheSignOutNotice() {
        ActivityDailyExpenses4 guide = guide();
        guide.findViewById(R.id.buttonStep01).performClick();
        assertEquals("market://details?id=com.encodemx.gastosdiarios4",
                shadowOf(guide).getNextStartedActivity().getDataString());
        guide.findViewById(R.id.buttonStep02).performClick();
        assertEquals(guide.getString(R.string.de4_message_error_01), text(R.id.textLine1));
        guide.findViewById(R.id.buttonStep03).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonClose));
    }

    @Test
    public void aSecondSendTheSameDayAsksToTryTomorrow() {
        Functions functions = new Functions(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the stored date is in place before the guide opens.
        functions.getSharedPreferences().edit().putString("date_migration_de4", functions.getDate()).commit();
        ActivityDailyExpenses4 guide = guide();
        guide.findViewById(R.id.buttonStep04).performClick();
        // With today's date already stored, step four starts no login screen and asks the user to
        // try tomorrow instead.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals(guide.getString(R.string.de4_message_try_tomorrow), text(R.id.textLine2));
    }

    @Test
    public void emptyEmailThenEmptyPasswordAreRefused() {
        ActivityDailyExpenses4Login activity = login("", "");
        assertEquals(activity.getString(R.string.de4_message_error_email),
                ((EditText) activity.findViewById(R.id.editEmail)).getError().toString());
        // The email is checked first, and while it fails the password field gets no error.
        assertNull(((EditText) activity.findViewById(R.id.editPassword)).getError());
        activity = login(EMAIL, "");
        assertEquals(activity.getString(R.string.message_attention_08),
                ((EditText) activity.findViewById(R.id.editPassword)).getError().toString());
        // No dialog was ever shown, so neither refused attempt began a send.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongPasswordFindsNoUser() throws Exception {
        ActivityDailyExpenses4Login activity = login(EMAIL, "wrong");
        awaitText(R.id.textLine1, activity.getString(R.string.de4_message_not_found));
        // A wrong password gets the not-found message, and nothing is stored on the server.
        assertTrue(server.databases.isEmpty());
    }

    @Test
    public void anUnreachableServerEndsTheProgressWithTheError() throws Exception {
        // The server is stopped before the login so the connection fails. The close button turning
        // visible marks the end of the progress, and the message must not be empty.
        server.stop();
        login(EMAIL, "secret");
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonClose).getVisibility() == View.VISIBLE);
        assertFalse(text(R.id.textMessage).isEmpty());
    }

    @Test
    public void theGoogleButtonSendsForTheDeviceAccount() throws Exception {
        // The Google button uses an account on the device instead of the typed fields, so the
        // upload is stored under that account's email.
        StandIn.addGoogleAccount(EMAIL);
        ActivityDailyExpenses4Login activity = Robolectric.buildActivity(ActivityDailyExpenses4Login.class).setup().get();
        activity.findViewById(R.id.buttonGoogle).performClick();
        awaitText(R.id.textMessage, activity.getString(R.string.de4_message_uploaded));
        assertNotNull(server.databases.get(EMAIL));
    }

    @Test
    public void threeThousandMovementsAreWarnedOf() {
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The 3000 rows are inserted in one transaction, and only account, amount and sign are
        // filled.
        db.beginTransaction();
        for (int i = 0; i < 3000; i++)
            db.execSQL("INSERT INTO table_movements (account, amount, sign) VALUES (?, ?, ?)", new Object[]{"Cash", 1, "-"});
        db.setTransactionSuccessful();
        db.endTransaction();
        ActivityDailyExpenses4Login activity = Robolectric.buildActivity(ActivityDailyExpenses4Login.class).setup().get();
        // Once set up, the login screen shows the attention message followed by a space and the
        // count of movements.
        assertEquals(activity.getString(R.string.de4_message_attention_01) + " 3000", text(R.id.textLine1));
    }
}
