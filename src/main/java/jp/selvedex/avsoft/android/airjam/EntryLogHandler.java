/*
 * Runs on the handler's thread and turns message codes into entry log UI actions: alert dialogs,
 * the remove-all dialog, a delayed task scheduler and a play-again prompt. It also shows
 * disconnect or end-app dialogs, which stop playback and clear AirJamFlags.running. Unknown codes
 * are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

/**
 * entry log handler.
 */
final class EntryLogHandler extends Handler {

  private AirJam_EntryLog entryLog;

    EntryLogHandler(AirJam_EntryLog entryLog)
    {
      super();
      this.entryLog = entryLog;
    }

    /**
     * event handler.
     */
    @Override
    public final void handleMessage(Message msg) {


      switch(msg.what)
      {
        // While the log is visible, playback is marked stopped. An active YouTube search is
        // cancelled instead, which leaves the disconnect dialog unshown and AirJamFlags.running
        // unchanged.
        case -4:
          if (entryLog.visible) {
            entryLog.playerState.setStopped(true);
            if (entryLog.youtubeSearching) {
              entryLog.cancelYoutubeSearch();
              break;
            }
            // The disconnect dialog appears only when a player state and a dialog manager are
            // present and the flags are disabled or the player is inactive.
            if (entryLog.playerState != null &&
                (!AirJamFlags.enabled || !entryLog.playerState.isActive()) &&
                entryLog.dialogManager != null) {
              entryLog.dialogManager.showDisconnectDialog(entryLog);
              entryLog.playerState.setRepeatMode(1);
            }
            AirJamFlags.running = false;
          }
          break;

        case -1:
          entryLog.showAlertDialog(R.string.entry_error_network, R.string.entry_fail_connect);
          break;

        case 0:
          entryLog.showRemoveAllDialog();
          break;

        case 1:
          entryLog.showAlertDialog(0, R.string.entry_no_link);
          break;

        case 5:
          // Each code 5 message creates and starts a new scheduler.
          DelayedTaskScheduler scheduler = new DelayedTaskScheduler(entryLog);
          scheduler.start();
          break;

        case 2561:
          if (entryLog.visible && entryLog.dialogManager != null) {
            // show the alert.
            entryLog.dialogManager.showPlayAgainDialog(entryLog, entryLog.playAgainYesListener, entryLog.playAgainNoListener);
            entryLog.dialogManager.setPlayAgainKeyListener(entryLog.keyListener);
          }
          break;

        case 49165:
          if (entryLog.visible) {
            if (entryLog.playerState != null) {
              entryLog.playerState.setStopped(true);
            }
            if (entryLog.dialogManager != null) {
              entryLog.dialogManager.showEndAppDialog(entryLog);
              entryLog.playerState.setRepeatMode(1);
            }
            AirJamFlags.running = false;
          }
          break;

        default:

          break;
      }
    }
  }
