/*
 * View click listener that pairs a FragmentAccounts with a Dialog. On click, it passes both, plus
 * the clicked view, to the fragment's primary handler for selector 0 and to its secondary handler
 * for every other value.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import mic.app.gastosdiarios_clasico.fragments.FragmentAccounts;

public final class DialogClickHandler implements View.OnClickListener {
    public final int selector;
    public final FragmentAccounts fragment;
    public final Dialog dialog;

    public DialogClickHandler(FragmentAccounts fragment, Dialog dialog, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                FragmentAccounts.onAccountDialogPrimaryClick(fragment, dialog, view);
                return;

            default:
                FragmentAccounts.onAccountDialogSecondaryClick(fragment, dialog, view);
                return;
        }
    }
}
