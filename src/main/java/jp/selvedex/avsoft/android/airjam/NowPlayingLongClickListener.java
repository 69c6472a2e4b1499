package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class NowPlayingLongClickListener implements View.OnLongClickListener {
    private VolumeDownController owner;

    NowPlayingLongClickListener(VolumeDownController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Starts longPressHandler on the volume-down button; false reports the long click as
        // unconsumed.
        owner.activity.longPressHandler.start(owner.activity.volumeDownButton);
        return false;
    }
}
