package mic.app.gastosdiarios_clasico.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.models.ModelCurrency;

/**
 * The app's SQLite file "database": currencies, accounts and movements (amount, sign "+" income or
 * "-" expense, category, detail, date yyyy-MM-dd).
 */
public class Database extends SQLiteOpenHelper {

    private static final String[][] CURRENCIES = {
            {"USD", "$"}, {"EUR", "€"}, {"MXN", "$"}, {"GBP", "£"}, {"JPY", "¥"},
            {"CAD", "$"}, {"ARS", "$"}, {"COP", "$"}, {"BRL", "R$"}, {"INR", "₹"}};

    private final Context context;

    public Database(Context context) {
        super(context, "database", null, 1);
        this.context = context;
        // One file, no -wal beside it: backups copy the file and restores copy over it.
        setWriteAheadLoggingEnabled(false);
    }

    /**
     * Creates the tables and the first account, selected, in USD.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_currencies (_id INTEGER PRIMARY KEY, iso_code TEXT, symbol TEXT, selected INTEGER)");
        db.execSQL("CREATE TABLE table_accounts (_id INTEGER PRIMARY KEY, account_name TEXT, currency TEXT, selected INTEGER)");
        db.execSQL("CREATE TABLE table_movements (_id INTEGER PRIMARY KEY, account TEXT, amount REAL, sign TEXT, category TEXT, detail TEXT, date TEXT)");
        ContentValues account = new ContentValues();
        account.put("account_name", context.getString(R.string.account_default));
        account.put("currency", "USD");
        account.put("selected", 1);
        db.insert("table_accounts", null, account);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The number of rows in the table (arg "rows").
     */
    public int getCount(String table, String arg) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }

    public boolean isTableEmpty(String table) {
        return getCount(table, "rows") == 0;
    }

    public void createCurrencies() {
        SQLiteDatabase db = getWritableDatabase();
        for (String[] currency : CURRENCIES) {
            ContentValues values = new ContentValues();
            values.put("iso_code", currency[0]);
            values.put("symbol", currency[1]);
            values.put("selected", 0);
            db.insert("table_currencies", null, values);
        }
    }

    /**
     * All currencies in table order; each is marked selected as the table says, so the current
     * pick shows whichever code is passed.
     */
    public List<ModelCurrency> getListRowCurrencies(String isoCode) {
        List<ModelCurrency> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT iso_code, symbol, selected FROM table_currencies ORDER BY _id", null)) {
            while (cursor.moveToNext())
                list.add(new ModelCurrency(cursor.getString(0), cursor.getString(1), cursor.getInt(2) == 1));
        }
        return list;
    }

    public void unSelectAllCurrencies() {
        ContentValues values = new ContentValues();
        values.put("selected", 0);
        getWritableDatabase().update("table_currencies", values, null, null);
    }

    /**
     * Selects the currency with this ISO code.
     */
    public void setISOCode(String isoCode) {
        ContentValues values = new ContentValues();
        values.put("selected", 1);
        getWritableDatabase().update("table_currencies", values, "iso_code = ?", new String[]{isoCode});
    }

    /**
     * Sets every account's currency.
     */
    public void updateCurrencyAccounts(String isoCode) {
        ContentValues values = new ContentValues();
        values.put("currency", isoCode);
        getWritableDatabase().update("table_accounts", values, null, null);
    }

    public List<String> getSelectedAccountNames() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT account_name FROM table_accounts WHERE selected = ? ORDER BY _id", new String[]{"1"})) {
            while (cursor.moveToNext())
                names.add(cursor.getString(0));
        }
        return names;
    }

    /**
     * Selects the first account when none is selected (a restored file may have none).
     */
    public void selectFirstAccountIfNone() {
        if (!getSelectedAccountNames().isEmpty())
            return;
        getWritableDatabase().execSQL("UPDATE table_accounts SET selected = 1 WHERE _id = (SELECT MIN(_id) FROM table_accounts)");
    }

    public void insertMovement(String account, double amount, String sign, String category, String detail, String date) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("amount", amount);
        values.put("sign", sign);
        values.put("category", category);
        values.put("detail", detail);
        values.put("date", date);
        getWritableDatabase().insert("table_movements", null, values);
    }

    // --- screens: accounts, reports and frequent records (rows as strings) ---

    private static final String SELECTED_ACCOUNTS = " account IN (SELECT account_name FROM table_accounts WHERE selected = ?)";

    public List<String> getAccountNames() {
        List<String> names = new ArrayList<>();
        for (String[] row : queryRows("SELECT account_name FROM table_accounts ORDER BY _id"))
            names.add(row[0]);
        return names;
    }

    /**
     * Adds an unselected account in the currency of the first account.
     */
    public void insertAccount(String name) {
        getWritableDatabase().execSQL("INSERT INTO table_accounts (account_name, currency, selected) VALUES (?, (SELECT currency FROM table_accounts ORDER BY _id LIMIT 1), ?)", new Object[]{name, 0});
    }

    public void setAccountSelected(String name, boolean selected) {
        ContentValues values = new ContentValues();
        values.put("selected", selected ? 1 : 0);
        getWritableDatabase().update("table_accounts", values, "account_name = ?", new String[]{name});
    }

    /**
     * Per month of the selected accounts: yyyy-MM, incomes, expenses.
     */
    public List<String[]> getReportByDate() {
        return queryRows("SELECT substr(date, 1, 7) AS month, SUM(CASE WHEN sign = ? THEN amount ELSE 0 END), SUM(CASE WHEN sign = ? THEN amount ELSE 0 END) FROM table_movements WHERE"
                + SELECTED_ACCOUNTS + " GROUP BY month ORDER BY month", "+", "-", "1");
    }

    /**
     * Expenses per category of the selected accounts, largest first: category, total.
     */
    public List<String[]> getReportByCategory() {
        return queryRows("SELECT category, SUM(amount) AS total FROM table_movements WHERE sign = ? AND"
                + SELECTED_ACCOUNTS + " GROUP BY category ORDER BY total DESC", "-", "1");
    }

    /**
     * Movements of the selected accounts that repeat, most frequent first: sign, category, detail, amount, times.
     */
    public List<String[]> getFrequentRecords() {
        return queryRows("SELECT sign, category, detail, amount, COUNT(*) AS times FROM table_movements WHERE"
                + SELECTED_ACCOUNTS + " GROUP BY sign, category, detail, amount HAVING COUNT(*) > 1 ORDER BY times DESC", "1");
    }

    private List<String[]> queryRows(String sql, String... args) {
        List<String[]> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = cursor.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }
}
