package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The now-playing screen on a 320dp-wide phone: its control row fits, Play/Pause to Vol+. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class NowPlayingScreenTest {

	@Test
	public void controlRowFitsTheScreen() {
		AirJam_NowPlayingActivity playing = Robolectric.buildActivity(AirJam_NowPlayingActivity.class).setup().get();
		View screen = playing.getWindow().getDecorView();
		int[] at = new int[2];
		playing.findViewById(R.id.btn_playing_PlayBack).getLocationOnScreen(at);
		assertTrue(at[0] >= 0);
		View volumeUp = playing.findViewById(R.id.btn_playing_volume_up);
		volumeUp.getLocationOnScreen(at);
		assertTrue(at[0] + volumeUp.getWidth() <= screen.getWidth());
	}
}
