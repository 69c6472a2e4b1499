package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import device.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * My-shuffle edit: Add opens the song picker, the ticked songs come back as the playlist and the
 * "add" choice appends them (with their media ids) to the service's shuffle list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuffleListTest {

	private static void tap(View button) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static long addSong(ContentResolver resolver, String title, String artist, long albumId) {
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, title);
		song.put(MediaStore.Audio.Media.ARTIST, artist);
		song.put(MediaStore.Audio.Media.ALBUM, "Album " + albumId);
		song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		return Long.parseLong(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song).getLastPathSegment());
	}

	@Test
	public void pickedSongsAreAddedToShuffleList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		MediaStoreStub.install();
		ContentValues album = new ContentValues();
		album.put(MediaStore.Audio.Albums._ID, 7);
		album.put(MediaStore.Audio.Albums.ALBUM, "Album 7");
		album.put(MediaStore.Audio.Albums.ALBUM_ART, "/sdcard/art7.jpg");
		resolver.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);
		addSong(resolver, "Song A", "Artist A", 7);
		long idB = addSong(resolver, "Song B", "Artist B", 7);
		addSong(resolver, "Song C", "Artist C", 8);

		// The app's own service, bound as the phone binds it.
		AirJam_BluetoothControl control = Robolectric.buildService(AirJam_BluetoothControl.class).create().get();
		IBinder binder = control.onBind(new Intent(app, AirJam_BluetoothControl.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AirJam_BluetoothControl.class), binder);
		AirJamServiceConnection.instance = null;

		AirJam_MyShuffleEditActivity edit = Robolectric.buildActivity(AirJam_MyShuffleEditActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		tap(edit.findViewById(R.id.myshuffle_btn_edit_or_add));
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		assertEquals(AirJam_ShuffleSongListActivity.class.getName(), pick.intent.getComponent().getClassName());

		// The picker: "all" and the three songs; tick "all", untap song A's row, press Done.
		AirJam_ShuffleSongListActivity picker =
				Robolectric.buildActivity(AirJam_ShuffleSongListActivity.class, pick.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = picker.getListView();
		assertEquals(4, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.songlist_item_check).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.songlist_item_check)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.songlist_item_check)).isChecked());
		tap(picker.findViewById(R.id.imgbtn_list_select_done));
		for (int i = 0; i < 500 && !picker.isFinishing(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// Back on the edit screen: the three-choice dialog; "add" appends to the shuffle list.
		// A controller has answered (its protocol version is 0), so the service takes list commands.
		control.statusInfo.protocolVersion = 0;
		shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.threechoicebutton1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The service took the two songs (in its shuffled order) and built its order over them.
		AirJam_SppApplicationStatusInfo status = control.statusInfo;
		assertEquals(2, status.itemList.size());
		assertEquals(2, status.totalTime);
		assertEquals(2, control.getListSize());
		PlaylistEntry added = status.itemList.get(0).title.equals("Song B") ? status.itemList.get(0) : status.itemList.get(1);
		assertEquals("Artist B", added.artist);
		assertEquals(String.valueOf(idB), added.musicId);
		assertEquals("/sdcard/art7.jpg", added.albumArtUri);
		assertEquals(2, edit.getListView().getAdapter().getCount());
	}
}
