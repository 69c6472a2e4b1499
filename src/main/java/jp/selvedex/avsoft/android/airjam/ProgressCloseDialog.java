/*
 * Dialog with the custom close-progress theme whose layout is set in the constructor, so it is
 * ready to show once built; it keeps a reference to its owning entry log.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Dialog;
import android.content.Context;

/**
 * プログレスダイアログ
 */
public final class ProgressCloseDialog extends Dialog {
    
    private AirJam_EntryLog log;

    /**
     * コンストラクタ
     * @param owner AirJam_EntryLog
     * @param context Context
     */
    public ProgressCloseDialog(AirJam_EntryLog owner, Context context) {
        super(context, R.style.Theme_CustomCloseProgressDialog);
        this.log = owner;
        setContentView(R.layout.custom_close_progress_dialog);
    }
}
