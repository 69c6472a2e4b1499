package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import device.MediaStoreStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The browsers in the song request: "Add songs" shows the song list under the tab bar, the album
 * tab opens the album browser in its place, and a track picked there reaches the request queue;
 * Back and Cancel leave nothing picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicBrowserTest {

	/**
	 * Resolver over the stubbed MediaStore, set in fillLibrary before any row is inserted.
	 */
	private ContentResolver cr;

	private long addAlbum(String album, String artist) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Albums.ALBUM, album);
		// Red is inserted before Blue, yet Blue is row 0 below, so the album order comes from the
		// browser's query and not from insertion.
		v.put(MediaStore.Audio.Albums.ALBUM_KEY, album.toLowerCase());
		v.put(MediaStore.Audio.Albums.ARTIST, artist);
		return ContentUris.parseId(cr.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, v));
	}

	private void addSong(String title, long albumId, int track) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
		// Sky is inserted before Sea but carries track 2, and the browser lists Sea first, so
		// tracks follow their track number.
		v.put(MediaStore.Audio.Media.TRACK, track);
		v.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	// The queries run on the query handler's thread; waits until the list shows count rows.
	private static void awaitRows(ListView list, int count) throws InterruptedException {
		// At most 200 tries of 10 ms, about two seconds; the assert after the loop reports the
		// count if it is never reached.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The adapter is null until the first query answers.
			if (list.getAdapter() != null && list.getAdapter().getCount() == count) {
				return;
			}
			Thread.sleep(10);
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	private static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int songListResult() {
		// 99 stands for "not written"; backAndCancelLeaveCanceled writes 99 back before its second
		// check so that the first check's value cannot satisfy it.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt("airjam_songlist_result", 99);
	}

	@Before
	public void fillLibrary() {
		// The stub must be installed before the resolver is taken and the library filled.
		MediaStoreStub.install();
		cr = RuntimeEnvironment.getApplication().getContentResolver();
		long red = addAlbum("Red", "Painter");
		long blue = addAlbum("Blue", "Singer");
		addSong("Sky", blue, 2);
		addSong("Sea", blue, 1);
		addSong("Rose", red, 1);
	}

	@Test
	public void albumTabPickReachesRequestQueue() throws Exception {
		// Every data source reports 180000 ms, so the picked track can be prepared and queued.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		Ui.bindService();
		AirJam_HomeActivity home = Ui.demoHome();
		Ui.chooseMode(home, R.id.threechoicebutton1);
		Ui.await(() -> home.startDialog != null && home.startDialog.isShowing());
		home.startDialog.findViewById(R.id.button_start).performClick();
		AirJam_SelectSongActivity select = Robolectric.buildActivity(AirJam_SelectSongActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();

		// "Add songs": the song list under the tab bar; the album tab opens the album browser in
		// its place, which answers request 2 in its stead.
		Ui.tap(select.findViewById(R.id.btn_add_songs));
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		AirJam_SongListActivity songs =
				Robolectric.buildActivity(AirJam_SongListActivity.class, pick.intent).setup().get();
		assertEquals(3, songs.getListView().getCount());
		shadowOf(songs).getNextStartedActivity(); // the song list, started by the request screen
		Ui.tap(songs.findViewById(R.id.albumtab));
		// Runs the tab's click before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(songs.isFinishing());
		Intent albums = shadowOf(songs).getNextStartedActivity();
		assertEquals(AlbumBrowserActivity.class.getName(), albums.getComponent().getClassName());
		// With FORWARD_RESULT the album browser answers the request screen directly, which is why
		// that screen receives its result under the song list's request.
		assertTrue((albums.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

		// The albums, an album's tracks, and a track picked.
		AlbumBrowserActivity browser = Robolectric.buildActivity(AlbumBrowserActivity.class, albums).setup().get();
		ListView list = browser.getListView();
		awaitRows(list, 2);
		assertEquals("Blue", row(list, 0, R.id.line1));
		assertEquals("Singer", row(list, 0, R.id.line2));
		// The item id is the album's id; its tracks replace the albums in the same ListView, hence
		// the second wait.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		awaitRows(list, 2);
		assertEquals("Sea", row(list, 0, R.id.line1));
		assertEquals("Sky", row(list, 1, R.id.line1));
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertTrue(browser.isFinishing());

		// The request screen gets the forwarded answer: the song dialog names it, "add to
		// playlist" sends it, and the demo controller's queue holds it.
		shadowOf(select).receiveResult(pick.intent, shadowOf(browser).getResultCode(), new Intent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Sky", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals("Singer", ((TextView) dialog.findViewById(R.id.subTitle)).getText().toString());
		dialog.findViewById(R.id.threechoicebutton1).performClick();
		AirJam_SppApplicationStatusInfo info = select.sppManager.getSppApplicationStatusInfo();
		// The queue is filled asynchronously, so the test waits for it.
		Ui.await(() -> info.requestList.titles.contains("Sky"));
		assertTrue(info.requestList.titles.contains("Sky"));
	}

	@Test
	public void backAndCancelLeaveCanceled() throws Exception {
		// Back leaves an album's tracks for the albums, and the albums with RESULT_CANCELED.
		AlbumBrowserActivity browser = Robolectric.buildActivity(AlbumBrowserActivity.class).setup().get();
		ListView list = browser.getListView();
		awaitRows(list, 2);
		// Position 1 is Red, whose only track is Rose.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		awaitRows(list, 1);
		assertEquals("Rose", row(list, 0, R.id.line1));
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitRows(list, 2);
		assertEquals("Red", row(list, 1, R.id.line1));
		// The first Back only steps back to the albums; only the second one finishes.
		assertFalse(browser.isFinishing());
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, songListResult());
		assertTrue(browser.isFinishing());

		// The cancel button does the same.
		PreferenceManager.getDefaultSharedPreferences(browser).edit().putInt("airjam_songlist_result", 99).commit();
		browser = Robolectric.buildActivity(AlbumBrowserActivity.class).setup().get();
		awaitRows(browser.getListView(), 2);
		View cancel = browser.findViewById(R.id.albumbrowser_btn_cancel);
		Ui.tap(cancel);
		assertEquals(Activity.RESULT_CANCELED, songListResult());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(browser).getResultCode());
		assertTrue(browser.isFinishing());
	}
}
