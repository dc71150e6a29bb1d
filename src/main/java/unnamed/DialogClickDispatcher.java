/*
 * DialogInterface click listener that holds two objects whose types depend on selector. On each
 * click, it forwards them, the dialog and the clicked button or item index to one of three static
 * handlers.
 */
package unnamed;

import ads_mobile_sdk.fp1;
import ads_mobile_sdk.ip1;
import ads_mobile_sdk.kn1;
import ads_mobile_sdk.ln1;
import ads_mobile_sdk.lw0;
import ads_mobile_sdk.of0;

import android.content.DialogInterface;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int selector;
    public final Object first;
    public final Object second;

    public DialogClickDispatcher(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (selector) {
            case 0:
                fp1.a((ip1) first, (lw0) second, paramDialogInterface, paramInt);
                break;
            case 1:
                kn1.a((ln1) first, (lw0) second, paramDialogInterface, paramInt);
                break;
            // Any selector other than 0 and 1 arrives here, where first must be an of0 instance
            // and second a String.
            default:
                of0.a((of0) first, (String) second, paramDialogInterface, paramInt);
                break;
        }
    }
}
