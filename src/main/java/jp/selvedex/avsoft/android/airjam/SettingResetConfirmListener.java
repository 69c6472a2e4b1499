/*
 * Confirmation handler for a reset. It sends SPP command 12289 over the current link, closes the
 * link, dismisses the dialog and stops playback. It then clears the active, shuffle and buffering
 * states and sets AirJamFlags.mode to 0.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * reset confirm listener.
 */
final class SettingResetConfirmListener implements android.content.DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;
    
    SettingResetConfirmListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
    
    /**
     * reset button clicked.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
      // Sent before closeSppConnect, while the link is still open.
      settingActivity.manager.sendSppCommand(12289, (byte)4, (byte)0, null, null, null, null);
      settingActivity.manager.closeSppConnect();
      dialogInterface.dismiss();         
      settingActivity.playerState.setStopped( true);

      // reset the local modes
      if (settingActivity.playerState.isActive()) {
        // Each state here is cleared only when its getter reports it set.
        settingActivity.playerState.setActive(false);
      }
      if (settingActivity.playerState.isShuffleOn()) {
        settingActivity.playerState.setShuffleOn(false);
      }
      if (settingActivity.playerState.isBuffering()) {
        settingActivity.playerState.setBuffering(false);
      }

      AirJamFlags.mode = 0;
    }
}
