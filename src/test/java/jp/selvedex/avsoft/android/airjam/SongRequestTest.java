package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import device.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The song request: "add songs" opens the picker, the picked song goes through the dialog's "add
 * to playlist" to the bound service, the demo controller queues it, the request screen shows it
 * as now playing and the phone plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class SongRequestTest {

	@Test
	public void pickedSongIsQueuedShownAndPlayed() throws Exception {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		// Static state that an earlier test in this JVM may have left.
		SlotTable.clear();
		PlayerState.getInstance().setMediaPlayer(null);
		MediaStoreStub.install();
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "Blue Moon");
		song.put(MediaStore.Audio.Media.ARTIST, "Ella");
		song.put(MediaStore.Audio.Media.ALBUM, "Songbook");
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, "blue_moon.mp3");
		Uri songUri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));

		// The app's own service, bound as the phone binds it, in demo mode (the built-in controller).
		app.setConnecting(true);
		Intent bindIntent = new Intent(app, AirJam_BluetoothControl.class);
		AirJam_BluetoothControl service = Robolectric.buildService(AirJam_BluetoothControl.class, bindIntent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AirJam_BluetoothControl.class), service.onBind(bindIntent));

		AirJam_SelectSongActivity select = Robolectric.buildActivity(AirJam_SelectSongActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		select.sppManager.startAirJam(); // as the home screen starts the session (HomeHandler)

		// "Add songs" opens the picker with request 2; it lists the phone's song and a tap picks it.
		Ui.tap(select.findViewById(R.id.btn_add_songs));
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(AirJam_SongListActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(2, pick.requestCode);
		AirJam_SongListActivity picker = Robolectric.buildActivity(AirJam_SongListActivity.class, pick.intent).setup().get();
		assertEquals(1, picker.getListView().getCount());
		shadowOf(picker.getListView()).performItemClick(0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Activity.RESULT_OK, PreferenceManager.getDefaultSharedPreferences(app).getInt("airjam_songlist_result", 0));

		// Back on the request screen the dialog names the song; "add to playlist" sends it on.
		shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Blue Moon", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals("Ella", ((TextView) dialog.findViewById(R.id.subTitle)).getText().toString());
		dialog.findViewById(R.id.threechoicebutton1).performClick();
		assertTrue(!dialog.isShowing());

		// The demo controller queues the song and orders it played: the request screen shows it as
		// now playing and the service's player plays it from the phone's library.
		TextView nowTitle = select.findViewById(R.id.now_program_name);
		Ui.await(() -> nowTitle.getText().toString().trim().equals("Blue Moon")
				&& PlayerState.getInstance().getMediaPlayer() != null);
		assertEquals("Blue Moon", nowTitle.getText().toString().trim());
		assertEquals("Ella", ((TextView) select.findViewById(R.id.now_artist_name)).getText().toString().trim());
		MediaPlayer player = PlayerState.getInstance().getMediaPlayer();
		assertNotNull(player);
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(app, songUri), shadowOf(player).getDataSource());
	}

	@Test
	public void backInPickerAfterAnEarlierPickAsksNothing() {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		MediaStoreStub.install();
		// An earlier pick left RESULT_OK in the preference.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("airjam_songlist_result", Activity.RESULT_OK).commit();

		AirJam_SelectSongActivity select = Robolectric.buildActivity(AirJam_SelectSongActivity.class).setup().get();
		Ui.tap(select.findViewById(R.id.btn_add_songs));
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		AirJam_SongListActivity picker = Robolectric.buildActivity(AirJam_SongListActivity.class, pick.intent).setup().get();
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

		shadowOf(select).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
