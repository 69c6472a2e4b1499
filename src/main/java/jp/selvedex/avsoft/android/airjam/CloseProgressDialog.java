/*
 * Dialog that uses the custom close-progress theme. Its content layout is set in the constructor
 * right after the themed super call, so the dialog is ready to show once it is constructed.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Dialog;
import android.content.Context;

public final class CloseProgressDialog extends Dialog
{
    private AirJam_EntryLog entryLog;

    public CloseProgressDialog(AirJam_EntryLog entryLog, Context context)
    {
      super(context, R.style.Theme_CustomCloseProgressDialog);
      entryLog = entryLog;
      setContentView(R.layout.custom_close_progress_dialog);
    }
}
