package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log database's rules that the entry log and participant screens' tests do not reach. */
@RunWith(RobolectricTestRunner.class)
public class LogDatabaseTest {

	@Test
	public void songRequestedAgainIsRenewedNotLoggedTwice() {
		// Each test opens its own LogDatabase and closes it at the end.
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 0);
		// As the service logs a request: a song not yet in the log (quotes in its title) is inserted.
		assertEquals(1, db.renewEntryLog("Song \"A\"", "Artist", "00:11:22:33:44:55", "Ann"));
		EntryLogRecord entry = new EntryLogRecord();
		entry.setBtMacAddress("00:11:22:33:44:55");
		entry.setSong("Song \"A\"");
		entry.setArtist("Artist");
		entry.setDateTime("2026/12/12");
		// The record the service inserts for the request; insertEntryLog answers 0 here, while
		// renewEntryLog answered 1 for a song not yet logged.
		assertEquals(0, db.insertEntryLog(entry));

		// Requested again by another controller: the song is renewed in place, under its new sender.
		assertEquals(0, db.renewEntryLog("Song \"A\"", "Artist", "66:77:88:99:aa:bb", "Bob"));
		// The first renew, the insert and the second renew leave exactly one row, and it carries
		// the latest sender's address.
		ArrayList logs = db.findAllEntryLogs();
		assertEquals(1, logs.size());
		assertEquals("66:77:88:99:aa:bb", ((EntryLogRecord) logs.get(0)).getBtMacAddress());
		db.close();
	}

	@Test
	public void songLoggedTwiceIsRenewedAndMarkedRowByRow() {
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 0);
		EntryLogRecord entry = new EntryLogRecord();
		entry.setBtMacAddress("00:11:22:33:44:55");
		entry.setSong("Song");
		entry.setArtist("Artist");
		entry.setDateTime("2026/12/12");
		assertEquals(0, db.insertEntryLog(entry));
		// The same record inserted twice gives two rows, and the renew and favourite mark below
		// must reach both.
		assertEquals(0, db.insertEntryLog(entry));

		// Requested again, then marked as a favourite: each row keeps a p_id of its own.
		assertEquals(0, db.renewEntryLog("Song", "Artist", "00:11:22:33:44:55", "Ann"));
		assertEquals(0, db.setFavoriteByTrack("Song", "Artist", "00:11:22:33:44:55", true));
		assertTrue(db.isFavoriteEntry("Song", "Artist", "00:11:22:33:44:55"));

		// A participant looked up and not found leaves the log on its entries.
		assertNull(db.findParticipantName("66:77:88:99:aa:bb"));
		// Both rows survive the renew, the favourite mark and the failed lookup.
		assertEquals(2, db.findAllEntryLogs().size());
		db.close();
	}

	@Test
	public void unknownAddressFindsNoParticipant() {
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 1);
		ParticipantLog participant = new ParticipantLog();
		participant.setBtMacAddress("00:11:22:33:44:55");
		assertEquals(0, db.insertParticipantLog(participant));
		// An address that was never logged gives null, not an empty record.
		assertNull(db.findParticipantByMac("66:77:88:99:aa:bb"));
		db.close();
	}
}
