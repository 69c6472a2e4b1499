/*
 * Tests the entry log screen over a log database seeded the way the service logs requests. Each
 * test writes its songs with logRequest before building AirJam_EntryLog, because the screen loads
 * its rows on a background thread at setup and posts them to the main looper. The tests then drive
 * the row buttons, the favourites tab, edit mode and the detail dialog's video search, and check
 * the outcome through fresh LogDatabase handles. The video test serves a fixed two-entry feed from
 * a local VideoFeedServer for the search to read.
 */
package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.VideoFeedServer;

/** Requested songs on the entry log: newest first, starred into the favourites tab, cleared; their videos. */
@RunWith(RobolectricTestRunner.class)
public class EntryLogTest {

	/** As AirJam_BluetoothControl logs a requested song. */
	private static void logRequest(String title, String artist) {
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 0);
		// renewEntryLog returns 0 when the title and artist are already logged and it renewed that
		// row in place; only a nonzero result, meaning no such song, leads to inserting a new
		// entry.
		if (db.renewEntryLog(title, artist, "00:11:22:33:44:55", "Ann") != 0) {
			EntryLogRecord entry = new EntryLogRecord();
			entry.setBtMacAddress("00:11:22:33:44:55");
			entry.setUserName("Ann");
			entry.setSong(title);
			entry.setArtist(artist);
			entry.setDateTime("2026/12/12");
			entry.setFavorite(0);
			db.insertEntryLog(entry);
		}
		// Each helper call closes its handle; the tests open their own handles to read back.
		db.close();
	}

	/**
	 * Reads the title shown in the given row of the loaded list, counted from the top.
	 */
	private static String song(AirJam_EntryLog log, int row) {
		return ((TextView) log.listLayout.getChildAt(row).findViewById(R.id.entrylog_song)).getText().toString();
	}

	@Test
	public void songsShowNewestFirstStarIntoFavoritesAndClear() throws InterruptedException {
		logRequest("Older", "Artist A");
		logRequest("Newer", "Artist B");

		AirJam_EntryLog log = Robolectric.buildActivity(AirJam_EntryLog.class).setup().get();
		// The list is loaded on a thread that posts the rows back to the main looper.
		for (int i = 0; i < 200 && log.listLayout == null; i++) {
			// At most 200 rounds of 10 ms, about two seconds: sleeping lets the loader thread
			// finish, and idling delivers the rows it posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Newer", song(log, 0));
		assertEquals("Older", song(log, 1));
		assertFalse(log.progressDialog.isShowing());

		// Row 1 holds "Older", so only that entry becomes a favourite.
		log.listLayout.getChildAt(1).findViewById(R.id.entrylog_exbutton).performClick();
		LogDatabase db = new LogDatabase(log, 0);
		assertTrue(db.isFavoriteEntry("Older", "Artist A", "00:11:22:33:44:55"));
		assertFalse(db.isFavoriteEntry("Newer", "Artist B", "00:11:22:33:44:55"));
		db.close();

		log.findViewById(R.id.ib_btn_favorite).performClick();
		// The favourites tab hides the other rows rather than removing them, so child indices stay
		// as before: "Newer" at 0 is gone, "Older" at 1 still shows.
		assertEquals(View.GONE, log.listLayout.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, log.listLayout.getChildAt(1).getVisibility());

		// Edit mode offers "delete all"; its dialog's "all" empties the log.
		Ui.tap(log.findViewById(R.id.imgbtn_edit));
		Ui.tap(log.findViewById(R.id.entrylog_deletebtn));
		AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
		clear.findViewById(R.id.all_clear_btn).performClick();
		// Lets the dismissal and the list refresh posted by the "all" button run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(clear.isShowing());
		assertEquals(0, log.listLayout.getChildCount());
		db = new LogDatabase(log, 0);
		// An empty log yields null here, not an empty list.
		assertNull(db.findAllEntryLogs());
		db.close();
	}

	/** A row's detail, then its video button: the search runs on a thread and ends in a dialog. */
	private static AlertDialog searchVideo(AirJam_EntryLog log, int row) throws InterruptedException {
		Ui.tap(log.listLayout.getChildAt(row).findViewById(R.id.clickview_entrylog_item));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog detail = ShadowDialog.getLatestDialog();
		Ui.tap(detail.findViewById(R.id.detail_youtubebutton));
		shadowOf(Looper.getMainLooper()).idle();
		Ui.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertFalse(detail.isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void videoSearchOpensTheFoundVideoOrSaysThereIsNone() throws InterruptedException, IOException {
		logRequest("Blue Moon", "Ella");
		logRequest("Unsung Song", "Nobody");
		// Newest first puts "Unsung Song" in row 0, which the feed has no video for, and "Blue
		// Moon" in row 1, whose video is bm42.
		try (VideoFeedServer feed = new VideoFeedServer(Map.of("bm42", "Blue Moon - Ella Fitzgerald",
				"st7", "Summertime - Ella Fitzgerald"))) {
			AirJam_EntryLog log = Robolectric.buildActivity(AirJam_EntryLog.class).setup().get();
			Ui.await(() -> log.listLayout != null);

			AlertDialog none = searchVideo(log, 0);
			assertEquals(log.getString(R.string.entry_no_link),
					((TextView) none.findViewById(android.R.id.message)).getText().toString());
			// The first result dialog is closed first, so the second search starts from the list
			// with nothing else open.
			none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			AlertDialog found = searchVideo(log, 1);
			assertEquals(log.getString(R.string.entry_youtube), shadowOf(found).getTitle().toString());
			assertEquals("Any running AirJam session will end.",
					((TextView) found.findViewById(android.R.id.message)).getText().toString());
			found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming the found dialog starts a view intent on the watch address built from the
			// video's id.
			Intent video = shadowOf(log).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, video.getAction());
			assertEquals("http://www.youtube.com/watch?v=bm42", video.getDataString());
		}
	}
}
