package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class NowPlayingVolumeUpLongClickListener implements View.OnLongClickListener {
    private VolumeUpController owner;

    NowPlayingVolumeUpLongClickListener(VolumeUpController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Starts longPressHandler on the volume-up button; false reports the long click as
        // unconsumed.
        owner.activity.longPressHandler.start(owner.activity.volumeUpButton);
        return false;
    }
}
