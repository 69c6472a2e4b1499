/*
 * Handles a dialog button click by dismissing whichever dialog raised it, whatever the button id;
 * the stored DialogManager is not consulted.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener {
    DismissAlertListener(DialogManager dialogManager) {
        this.host = dialogManager;
    }

    private DialogManager host;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
