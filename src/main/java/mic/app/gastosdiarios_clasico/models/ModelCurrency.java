/*
 * An immutable holder of a currency's ISO code, its symbol and whether it is the chosen currency,
 * all fixed in the constructor.
 */
package mic.app.gastosdiarios_clasico.models;

public class ModelCurrency {

    private final String isoCode;
    private final String symbol;
    private final boolean selected;

    public ModelCurrency(String isoCode, String symbol, boolean selected) {
        this.isoCode = isoCode;
        this.symbol = symbol;
        this.selected = selected;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isSelected() {
        return selected;
    }
}
