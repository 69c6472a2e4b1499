package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log database as the Bluetooth service and the log screens use it. */
@RunWith(RobolectricTestRunner.class)
public class LogDatabaseTest {

	@Test
	public void requestedSongIsLoggedFoundAndMadeFavorite() {
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 0);
		// As the service logs a request: a song not yet in the log is inserted.
		assertEquals(1, db.renewEntryLog("Song \"A\"", "Artist", "00:11:22:33:44:55", "Ann"));
		TrackInfo2 entry = new TrackInfo2();
		entry.setTitle("00:11:22:33:44:55");
		entry.setArtist("Ann");
		entry.setAlbum("Song \"A\"");
		entry.setGenre("Artist");
		entry.setAlbumArtUri("2026/12/12");
		entry.setDuration(0);
		assertEquals(0, db.insertEntryLog(entry));

		ArrayList logs = db.findAllEntryLogs();
		assertEquals(1, logs.size());
		TrackInfo2 found = (TrackInfo2) logs.get(0);
		assertEquals("Song \"A\"", found.getAlbum());
		assertEquals("Artist", found.getGenre());
		assertEquals("00:11:22:33:44:55", found.getTitle());
		assertFalse(db.isFavoriteEntry("Song \"A\"", "Artist", "00:11:22:33:44:55"));

		assertEquals(0, db.updateFavorite(found.getIndex(), 1));
		assertTrue(db.isFavoriteEntry("Song \"A\"", "Artist", "00:11:22:33:44:55"));
		// Requested again: the song is renewed in place rather than logged twice.
		assertEquals(0, db.renewEntryLog("Song \"A\"", "Artist", "66:77:88:99:aa:bb", "Bob"));
		assertEquals(1, db.findAllEntryLogs().size());
		db.close();
	}

	@Test
	public void participantIsFoundByItsAddress() {
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 1);
		ParticipantLog participant = new ParticipantLog();
		participant.setBtMacAddress("00:11:22:33:44:55");
		participant.setUserName("Ann's phone");
		assertEquals(0, db.insertParticipantLog(participant));

		ParticipantLog found = db.findParticipantByMac("00:11:22:33:44:55");
		assertEquals("Ann's phone", found.getUserName());
		assertNull(found.getEditedName());
		assertEquals(0, db.updateEditedName(found.getId(), "Ann", found));
		assertEquals("Ann", db.findParticipantByMac("00:11:22:33:44:55").getEditedName());
		assertNull(db.findParticipantByMac("66:77:88:99:aa:bb"));
		db.close();
	}
}
