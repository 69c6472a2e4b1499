package jp.selvedex.avsoft.android.airjam;

import android.app.Dialog;
import android.content.Context;

/**
 * Progress dialog with its own theme and layout; it keeps the entry log it was built for.
 */
public final class CloseProgressDialog extends Dialog
{
    private AirJam_EntryLog mLog;

    public CloseProgressDialog(AirJam_EntryLog paramAirJam_EntryLog, Context paramContext)
    {
      super(paramContext, R.style.Theme_CustomCloseProgressDialog);
      mLog = paramAirJam_EntryLog;
      setContentView(R.layout.custom_close_progress_dialog);
    }
}
