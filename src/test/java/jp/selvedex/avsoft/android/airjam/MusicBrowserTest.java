package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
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

/** The album browser: albums, an album's tracks, a picked track or cancel left for the song request screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicBrowserTest {

	private ContentResolver cr;

	private long addAlbum(String album, String artist) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Albums.ALBUM, album);
		v.put(MediaStore.Audio.Albums.ALBUM_KEY, album.toLowerCase());
		v.put(MediaStore.Audio.Albums.ARTIST, artist);
		return ContentUris.parseId(cr.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, v));
	}

	private void addSong(String title, long albumId, int track) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
		v.put(MediaStore.Audio.Media.TRACK, track);
		v.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	// The queries run on the query handler's thread; waits until the list shows count rows.
	private static void awaitRows(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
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
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt("airjam_songlist_result", 99);
	}

	@Before
	public void fillLibrary() {
		MediaStoreStub.install();
		cr = RuntimeEnvironment.getApplication().getContentResolver();
		long red = addAlbum("Red", "Painter");
		long blue = addAlbum("Blue", "Singer");
		addSong("Sky", blue, 2);
		addSong("Sea", blue, 1);
		addSong("Rose", red, 1);
	}

	@Test
	public void albumThenTrackPicksSong() throws Exception {
		AlbumBrowserActivity browser = Robolectric.buildActivity(AlbumBrowserActivity.class).setup().get();
		ListView list = browser.getListView();
		awaitRows(list, 2);
		assertEquals("Blue", row(list, 0, R.id.line1));
		assertEquals("Singer", row(list, 0, R.id.line2));
		assertEquals("Red", row(list, 1, R.id.line1));

		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		awaitRows(list, 2);
		assertEquals("Sea", row(list, 0, R.id.line1));
		assertEquals("Sky", row(list, 1, R.id.line1));
		assertEquals("Singer", row(list, 1, R.id.line2));

		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertEquals(Activity.RESULT_OK, songListResult());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		assertTrue(browser.isFinishing());
		// Stored crosswise, as the song request screen reads it back: the title under artist.
		assertEquals("Sky", PlayerState.getInstance().getArtist());
		assertEquals("Singer", PlayerState.getInstance().getTitle());
		assertEquals("Sky.mp3", PlayerState.getInstance().getAlbumArtist());
	}

	@Test
	public void backAndCancelLeaveCanceled() throws Exception {
		// Back leaves an album's tracks for the albums, and the albums with RESULT_CANCELED.
		AlbumBrowserActivity browser = Robolectric.buildActivity(AlbumBrowserActivity.class).setup().get();
		ListView list = browser.getListView();
		awaitRows(list, 2);
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		awaitRows(list, 1);
		assertEquals("Rose", row(list, 0, R.id.line1));
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitRows(list, 2);
		assertEquals("Red", row(list, 1, R.id.line1));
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
