package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import device.MediaStoreStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * My-shuffle edit: Add opens the song picker, the ticked songs come back as the playlist, and the
 * three-choice dialog adds them to (or replaces) the service's shuffle list with their media ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuffleListTest {

	private AirJam_BluetoothControl control;
	private AirJam_MyShuffleEditActivity edit;
	private long idB;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long addSong(ContentResolver resolver, String title, long albumId) {
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "Song " + title);
		song.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
		song.put(MediaStore.Audio.Media.ALBUM, "Album " + albumId);
		song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		return Long.parseLong(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song).getLastPathSegment());
	}

	/** Three songs on the phone, the app's own service bound, the edit screen open. */
	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		MediaStoreStub.install();
		ContentValues album = new ContentValues();
		album.put(MediaStore.Audio.Albums._ID, 7);
		album.put(MediaStore.Audio.Albums.ALBUM_ART, "/sdcard/art7.jpg");
		resolver.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);
		addSong(resolver, "A", 7);
		idB = addSong(resolver, "B", 7);
		addSong(resolver, "C", 8);

		control = Robolectric.buildService(AirJam_BluetoothControl.class).create().get();
		IBinder binder = control.onBind(new Intent(app, AirJam_BluetoothControl.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AirJam_BluetoothControl.class), binder);
		AirJamServiceConnection.instance = null;
		// A controller has answered (its protocol version is 0), so the service takes list commands.
		control.statusInfo.protocolVersion = 0;

		edit = Robolectric.buildActivity(AirJam_MyShuffleEditActivity.class).setup().get();
		idle();
	}

	/** Add on the edit screen opens the picker (request 2). */
	private AirJam_ShuffleSongListActivity openPicker() {
		Ui.tap(edit.findViewById(R.id.myshuffle_btn_edit_or_add));
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		AirJam_ShuffleSongListActivity picker =
				Robolectric.buildActivity(AirJam_ShuffleSongListActivity.class, pick.intent).setup().get();
		idle();
		return picker;
	}

	/** Done on the picker; its result goes back to the edit screen. */
	private void done(AirJam_ShuffleSongListActivity picker) throws InterruptedException {
		Ui.tap(picker.findViewById(R.id.imgbtn_list_select_done));
		for (int i = 0; i < 500 && !picker.isFinishing(); i++) {
			Thread.sleep(10);
		}
		idle();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(edit).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	private static void choose(int button) {
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(button).performClick();
		idle();
		assertFalse(choice.isShowing());
	}

	@Test
	public void addAppendsPickedSongsToShuffleList() throws Exception {
		// The picker: "all" and the three songs; tick "all", then tap song A's row off.
		AirJam_ShuffleSongListActivity picker = openPicker();
		ListView list = picker.getListView();
		assertEquals(4, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.songlist_item_check).performClick();
		idle();
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.songlist_item_check)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.songlist_item_check)).isChecked());
		done(picker);
		choose(R.id.threechoicebutton1);

		// The service took songs B and C (in its shuffled order) and built its order over them.
		AirJam_SppApplicationStatusInfo status = control.statusInfo;
		assertEquals(2, status.itemList.size());
		assertEquals(2, status.totalTime);
		assertEquals(2, control.getListSize());
		PlaylistEntry b = status.itemList.get(status.itemList.get(0).title.equals("Song B") ? 0 : 1);
		assertEquals("Artist B", b.artist);
		assertEquals(String.valueOf(idB), b.musicId);
		assertEquals("/sdcard/art7.jpg", b.albumArtUri);
		assertEquals(2, edit.getListView().getAdapter().getCount());

		// The picker left the edit screen's own link to the service in place: the service's
		// "play again?" still reaches it.
		Dialog choice = ShadowDialog.getLatestDialog();
		control.getHandler().sendEmptyMessage(2561);
		idle();
		assertNotSame(choice, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backCancelsAndReplaceSwapsShuffleList() throws Exception {
		AirJam_ShuffleSongListActivity picker = openPicker();
		picker.getListView().performItemClick(null, 1, 1);
		done(picker);
		choose(R.id.threechoicebutton1);

		// Back on the picker drops the ticks and returns CANCELED: no dialog, list kept.
		Dialog last = ShadowDialog.getLatestDialog();
		picker = openPicker();
		picker.getListView().performItemClick(null, 2, 2);
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertTrue(PlayerState.getInstance().getPlaylist().isEmpty());
		shadowOf(edit).receiveResult(picker.getIntent(), Activity.RESULT_CANCELED, null);
		assertSame(last, ShadowDialog.getLatestDialog());

		// Replace puts song C in place of song A.
		picker = openPicker();
		picker.getListView().performItemClick(null, 3, 3);
		done(picker);
		choose(R.id.threechoicebutton2);
		assertEquals(1, control.statusInfo.itemList.size());
		assertEquals("Song C", control.statusInfo.itemList.get(0).title);
		assertEquals(1, control.statusInfo.totalTime);
		assertEquals(1, control.getListSize());
		assertEquals(1, edit.getListView().getAdapter().getCount());
	}
}
