package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class NowPlayingVolumeUpLongClickListener implements View.OnLongClickListener {
    private NowPlayingVolumeUpTouchListener owner;

    NowPlayingVolumeUpLongClickListener(NowPlayingVolumeUpTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Starts the view helper repeating on the volume-up button; false reports the long click as
        // unconsumed.
        owner.activity.viewHelper.start(owner.activity.volumeUpButton);
        return false;
    }
}
