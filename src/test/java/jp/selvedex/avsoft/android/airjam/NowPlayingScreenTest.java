package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The now-playing screen on a 320dp-wide phone: its control row fits, Play/Pause to Vol+; a song's
 * favourite star belongs to the owner who sent it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class NowPlayingScreenTest {

	@Test
	public void controlRowFitsTheScreen() {
		AirJam_NowPlayingActivity playing = Robolectric.buildActivity(AirJam_NowPlayingActivity.class).setup().get();
		View screen = playing.getWindow().getDecorView();
		int[] at = new int[2];
		playing.findViewById(R.id.btn_playing_PlayBack).getLocationOnScreen(at);
		// The leftmost button, Play/Pause, must not start off the left edge.
		assertTrue(at[0] >= 0);
		View volumeUp = playing.findViewById(R.id.btn_playing_volume_up);
		volumeUp.getLocationOnScreen(at);
		// Vol+'s right edge must stay within the width of the 320dp screen.
		assertTrue(at[0] + volumeUp.getWidth() <= screen.getWidth());
	}

	@Test
	public void songWithNoKnownOwnerShowsNoEarlierOwnersFavourite() {
		AirJam_BluetoothControl service = Ui.bindService();
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 0);
		EntryLogRecord entry = new EntryLogRecord();
		entry.setBtMacAddress("00:11:22:33:44:55");
		entry.setSong("Song");
		entry.setArtist("Artist");
		entry.setDateTime("2026/12/12");
		db.insertEntryLog(entry);
		// The favourite row is keyed by song, artist and this address; the star shows only if the
		// sender resolves to this address.
		db.setFavoriteByTrack("Song", "Artist", "00:11:22:33:44:55", true);
		db.close();
		PlayerState.getInstance().setExtras(new String[] {"Ann", "", "", ""});
		AirJam_NowPlayingActivity playing = Robolectric.buildActivity(AirJam_NowPlayingActivity.class).setup().get();
		AirJam_SppApplicationStatusInfo status = service.statusInfo;

		// Sent by the member in slot 0, whose favourite it is.
		status.controllerState1 = 0;
		status.controllerMacAddress1 = "00:11:22:33:44:55";
		status.requestList.musicNumbers.add("1");
		status.requestList.titles.add("Song");
		status.requestList.artists.add("Artist");
		// The same screen is refreshed twice with a changed status, so its favourite flag must be
		// recomputed each time.
		AirJam_NowPlayingActivity.setNowPlaying(playing, status);
		assertTrue(playing.isFavorite);

		// The same song from user 3, whom no slot holds: not that member's favourite.
		status.requestList.musicNumbers.set(0, "768");
		// Only the sender's number changes; title and artist still match the favourite row, so the
		// false result is down to the owner alone.
		AirJam_NowPlayingActivity.setNowPlaying(playing, status);
		assertFalse(playing.isFavorite);
	}
}
