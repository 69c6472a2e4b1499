/*
 * Handles a dialog button click by closing the dialog that sent the event, ignoring the id; the
 * DialogManager is only kept in a field.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(DialogManager dialogManager) {
        this.host = dialogManager;
    }

    private DialogManager host;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
