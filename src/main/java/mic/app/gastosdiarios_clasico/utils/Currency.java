package mic.app.gastosdiarios_clasico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts with the number format chosen in FragmentCurrencyFormat (int preference
 * "currency_format", an index into FORMATS).
 */
public class Currency {

    /** Each sample shows its grouping separator at index 1 and, when it has decimals, the decimal separator at index 5. */
    public static final String[] FORMATS = {"1,234.56", "1.234,56", "1 234,56", "1'234.56", "1,234", "1.234"};

    private final SharedPreferences preferences;

    public Currency(Context context) {
        this.preferences = new Functions(context).getSharedPreferences();
    }

    public String format(double amount) {
        int index = preferences.getInt("currency_format", 0);
        String sample = FORMATS[index >= 0 && index < FORMATS.length ? index : 0];
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(sample.charAt(1));
        boolean decimals = sample.length() > 5;
        if (decimals) {
            symbols.setDecimalSeparator(sample.charAt(5));
        }
        return new DecimalFormat(decimals ? "#,##0.00" : "#,##0", symbols).format(amount);
    }
}
