/*
 * Closes the dialog whose button was clicked, whichever button it was; the button index plays no
 * part in what happens.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class PromptDismissListener implements DialogInterface.OnClickListener
{
    @SuppressWarnings("unused")
    private DialogManager dialogManager;
    
    PromptDismissListener(DialogManager dialogHelper)
    {
        this.dialogManager = dialogHelper;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
