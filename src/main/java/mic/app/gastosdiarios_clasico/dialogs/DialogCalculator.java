/*
 * Calculator dialog: a grid of 16 buttons built from KEYS appends its key to the expression, and C
 * clears it. OK runs evaluate and passes the result to the listener before dismissing. Input that
 * cannot be evaluated keeps the dialog open and marks the expression with an error.
 */
package mic.app.gastosdiarios_clasico.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import mic.app.gastosdiarios_clasico.R;

/**
 * Keypad for an expression of numbers joined by + - x /; OK evaluates it (x and / before + and -)
 * and hands the result to the listener.
 */
public class DialogCalculator extends Dialog {

    public interface OnUpdateResultListener {
        void onUpdateResult(String result);
    }

    /**
     * One button is made per character, in this order. x is the multiply key, and C is the only
     * key that is not appended.
     */
    private static final String KEYS = "789/456x123-0.C+";
    private final OnUpdateResultListener listener;
    private final String initial;
    private TextView textExpression;

    public DialogCalculator(Context context, String initial, OnUpdateResultListener listener) {
        super(context);
        this.initial = initial;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calculator);
        textExpression = findViewById(R.id.textExpression);
        textExpression.setText(initial);
        GridLayout gridKeys = findViewById(R.id.gridKeys);
        for (char key : KEYS.toCharArray()) {
            Button button = new Button(getContext());
            button.setText(String.valueOf(key));
            button.setOnClickListener(this::onKeyClick);
            gridKeys.addView(button);
        }
        findViewById(R.id.buttonOk).setOnClickListener(this::onOkClick);
    }

    private void onKeyClick(View view) {
        String key = ((Button) view).getText().toString();
        // Any key press removes an earlier error mark from the expression.
        textExpression.setError(null);
        textExpression.setText(key.equals("C") ? "" : textExpression.getText() + key);
    }

    private void onOkClick(View view) {
        try {
            listener.onUpdateResult(evaluate(textExpression.getText().toString()));
            // dismiss runs only after evaluate and the listener both return, so a failed
            // evaluation leaves the dialog open.
            dismiss();
        } catch (NumberFormatException e) {
            // an incomplete expression or a division by zero
            textExpression.setError(getContext().getString(R.string.calculator_error));
        }
    }

    /** Evaluates the expression; throws NumberFormatException when it is not complete or divides by zero. */
    private static String evaluate(String expression) {
        // sum holds the finished + and - terms, and term holds the running product or quotient of
        // the current term. addOp is the sign term will get; mulOp is the pending x or /, and 0
        // means the next number starts a new term.
        double sum = 0, term = 0;
        char addOp = '+', mulOp = 0;
        // The lookarounds split before and after each operator and keep it as its own part: 12+3x4
        // gives 12, +, 3, x, 4.
        for (String part : expression.split("(?<=[-+x/])|(?=[-+x/])")) {
            switch (part) {
                case "+":
                case "-":
                    sum += addOp == '+' ? term : -term;
                    addOp = part.charAt(0);
                    mulOp = 0;
                    term = 0;
                    break;
                case "x":
                case "/":
                    mulOp = part.charAt(0);
                    break;
                default:
                    double value = Double.parseDouble(part);
                    // Trace of 12+3x4: 12 becomes term; + adds 12 to sum; 3 starts a new term; x
                    // sets mulOp; 4 makes term 12; the final step adds it for 24.
                    term = mulOp == 'x' ? term * value : mulOp == '/' ? term / value : value;
            }
        }
        sum += addOp == '+' ? term : -term;
        // Rounds half up to two places and drops trailing zeros: 10/4 gives 2.5, 1/3 gives 0.33
        // and 24 gives 24. A division by zero leaves Infinity or NaN, which BigDecimal.valueOf
        // rejects with the NumberFormatException that onOkClick catches.
        return BigDecimal.valueOf(sum).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
