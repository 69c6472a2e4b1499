package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import device.MediaStoreStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

/**
 * A demo session started from the home screen as a user does it: demo on in Settings, the AirJam
 * button binds the service, the built-in controller asks for the mode, "select song" brings the
 * start dialog with the demo members, and its start button opens the song request screen. A song
 * requested there plays, named by the notification, until Back on that screen and Back on Home end
 * the session. The mode choice's Cancel starts nothing; a volume key leaves it open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoSessionTest {

	@Test
	public void demoSessionPlaysARequestUntilBackOnHome() throws Exception {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		// The service is bound before the home screen exists.
		Ui.bindService();
		MediaStoreStub.install();
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "Blue Moon");
		song.put(MediaStore.Audio.Media.ARTIST, "Ella");
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, "blue_moon.mp3");
		Uri songUri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));

		// Settings: the demo box turns demo mode on; back home the demo bar shows.
		AirJam_HomeActivity home = Ui.demoHome();
		assertTrue(app.isDemoMode());
		assertEquals(View.VISIBLE, home.findViewById(R.id.topbar_demo_layout).getVisibility());

		// AirJam: the service is bound and the demo controller asks for the mode.
		Ui.tap(home.findViewById(R.id.Air_Jam));
		// The scan dialog shows right after the tap. It has to be gone once the mode choice
		// appears.
		assertTrue(home.scanDialog.isShowing());
		Ui.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton1) != null);
		Dialog modes = ShadowDialog.getLatestDialog();
		assertTrue(modes.isShowing());
		assertTrue(!home.scanDialog.isShowing());
		assertEquals(home.getString(R.string.connect_select_mode),
				((TextView) modes.findViewById(R.id.dialogTitle)).getText().toString());

		// "Select song": the controller confirms mode 1 and the start dialog lists the members.
		modes.findViewById(R.id.threechoicebutton1).performClick();
		Ui.await(() -> home.startDialog != null && home.startDialog.isShowing());
		assertTrue(!modes.isShowing());
		assertNotNull(home.startDialog);
		assertTrue(home.startDialog.isShowing());
		assertEquals(home.getString(R.string.connect_select_song_start),
				((TextView) home.startDialog.findViewById(R.id.startdialogTitle)).getText().toString());
		assertEquals("Sample1 for Demo",
				((TextView) home.startDialog.findViewById(R.id.member_name1)).getText().toString());

		// Start: the song request screen opens with request 2.
		home.startDialog.findViewById(R.id.button_start).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(AirJam_SelectSongActivity.class.getName(), next.intent.getComponent().getClassName());
		// The request screen is started for result with request code 2.
		assertEquals(2, next.requestCode);
		assertTrue(!home.startDialog.isShowing());

		// The controller's pairing end (C00C) reaches Home once more and opens nothing twice.
		Ui.await(app::isSppReady);
		assertTrue(app.isSppReady());
		// Null here proves the second C00C started no second screen.
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		// A song requested on that screen plays; its notification shows the title.
		AirJam_SelectSongActivity select = Robolectric.buildActivity(AirJam_SelectSongActivity.class, next.intent).setup().get();
		Ui.tap(select.findViewById(R.id.btn_add_songs));
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		shadowOf(Robolectric.buildActivity(AirJam_SongListActivity.class, pick).setup().get().getListView()).performItemClick(0);
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// The song dialog's title and subtitle come from the inserted MediaStore row.
		Dialog songDialog = ShadowDialog.getLatestDialog();
		assertEquals("Blue Moon", ((TextView) songDialog.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals("Ella", ((TextView) songDialog.findViewById(R.id.subTitle)).getText().toString());
		songDialog.findViewById(R.id.threechoicebutton1).performClick();
		TextView nowTitle = select.findViewById(R.id.now_program_name);
		Ui.await(() -> nowTitle.getText().toString().trim().equals("Blue Moon")
				&& PlayerState.getInstance().getMediaPlayer() != null);
		assertEquals("Ella", ((TextView) select.findViewById(R.id.now_artist_name)).getText().toString().trim());
		MediaPlayer player = PlayerState.getInstance().getMediaPlayer();
		assertTrue(player.isPlaying());
		// The player plays the content URI of the inserted row, not a file path.
		assertEquals(DataSource.toDataSource(app, songUri), shadowOf(player).getDataSource());
		// One request takes one slot. Ending the session brings the count back to 0.
		assertEquals(1, SlotTable.count());
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		// The notification is posted asynchronously, hence the wait.
		Ui.await(() -> "Blue Moon".equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
		assertEquals("Blue Moon", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		// Back on the request screen, then Back on Home: the session ends, the song stops and
		// the request list empties.
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// select was built on its own, so its result is handed to Home by hand.
		shadowOf(home).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		// END is the MediaPlayer state after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(0, SlotTable.count());
		assertTrue(notifications.getAllNotifications().isEmpty());
	}

	@Test
	public void playNowOnAFullDemoListIsRefused() throws Exception {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		Ui.bindService();
		app.setDemoMode(true);
		// It is an array so the anonymous handler can set it.
		boolean[] ready = {false};
		List<Integer> playNowResults = new ArrayList<>();
		AirJamServiceConnection connection = AirJamServiceConnection.getInstance();
		connection.setContext(app);
		connection.setStatusHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Ready means the member list (C00B) has arrived.
				ready[0] |= msg.what == 0xC00B;
				if (msg.what == 0xB008) {
					playNowResults.add(msg.arg1);
				}
			}
		});
		connection.bind();
		// Idling lets the bind complete before startAirJam.
		shadowOf(Looper.getMainLooper()).idle();
		connection.startAirJam();
		Ui.await(() -> ready[0]);

		// Eleven songs played now at once: the demo controller's list takes ten, and answers the
		// eleventh that it is full.
		for (int song = 0; song < 11; song++) {
			// 12296 is 0x3008, the command whose answers come back as B008.
			connection.sendSppCommand(12296, (byte) 0, (byte) 0, "Song " + song, "Artist", "1", "song.mp3");
		}
		Ui.await(() -> playNowResults.size() == 11);
		// Ten answers of 0 for accepted, then 2 for the full list.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2), playNowResults);
	}

	@Test
	public void modeChoiceCancelStartsNothing() throws Exception {
		Ui.bindService();
		AirJam_HomeActivity home = Ui.demoHome();

		// A volume key leaves the mode choice showing; Cancel closes it: no start dialog, no screen.
		Ui.tap(home.findViewById(R.id.Air_Jam));
		Ui.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton1) != null);
		Dialog modes = ShadowDialog.getLatestDialog();
		// A volume key must not close the mode choice.
		modes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(modes.isShowing());
		modes.findViewById(R.id.threechoicebutton3).performClick();
		assertTrue(!modes.isShowing());
		assertNull(home.startDialog);
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		// AirJam again brings the mode choice anew.
		Dialog first = ShadowDialog.getLatestDialog();
		Ui.chooseMode(home, R.id.threechoicebutton3);
		assertTrue(first != ShadowDialog.getLatestDialog());
	}
}
