/*
 * Binds ModelCurrency items to the platform two-line row. The base adapter inflates or reuses the
 * row, and then text1 is overwritten with the ISO code and text2 with the symbol.
 */
package mic.app.gastosdiarios_clasico.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mic.app.gastosdiarios_clasico.models.ModelCurrency;

/**
 * Currency rows (ISO code, symbol), one per list item in list order; the selected one in bold.
 */
public class AdapterCurrencies extends ArrayAdapter<ModelCurrency> {

    public AdapterCurrencies(Context context, List<ModelCurrency> currencies) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, currencies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ModelCurrency currency = getItem(position);
        TextView textIso = row.findViewById(android.R.id.text1);
        textIso.setText(currency.getIsoCode());
        // The typeface is set on every bind, in both directions. Otherwise a reused row would keep
        // the bold of an earlier selected item.
        textIso.setTypeface(null, currency.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) row.findViewById(android.R.id.text2)).setText(currency.getSymbol());
        return row;
    }
}
