package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class NowPlayingLongClickListener implements View.OnLongClickListener {
    private NowPlayingVolumeDownTouchListener owner;

    NowPlayingLongClickListener(NowPlayingVolumeDownTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Starts the view helper repeating on the volume-down button; false reports the long click as
        // unconsumed.
        owner.activity.viewHelper.start(owner.activity.volumeDownButton);
        return false;
    }
}
