package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the participant log's "play again?" dialog: BACK or SEARCH acts like its second
 * (no) button.
 */
final class ParticipantLogKeyListener implements DialogInterface.OnKeyListener
{
    private AirJam_ParticipantLog participantLog;

    ParticipantLogKeyListener(AirJam_ParticipantLog activity)
    {
        participantLog = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only ACTION_DOWN acts, so one key press runs the "no" path once.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_BACK:
                    // Without a dialog helper the key is left to the dialog.
                    if (participantLog.dialogManager != null)
                    {
                        // Delegates to the dialog's negative-button listener so Back and Search
                        // follow exactly the "no" path.
                        participantLog.message.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        return true;
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }
}
