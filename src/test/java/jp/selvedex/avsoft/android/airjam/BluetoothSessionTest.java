package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import device.ControllerStub;
import device.MediaStoreStub;
import host.AppHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A real session from the home screen, demo off, with the controller device linked over Bluetooth
 * SPP: turning Bluetooth on (refused, then allowed), the link, the mode choice, the start dialog's
 * members, a song request queued and played, and Back on Home closing the link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothSessionTest {

	@Test
	public void realSessionRequestsAndPlaysAndExitClosesTheLink() throws Exception {
		AirJam_Application app = (AirJam_Application) RuntimeEnvironment.getApplication();
		MediaStoreStub.install();
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "Blue Moon");
		song.put(MediaStore.Audio.Media.ARTIST, "Ella");
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		// Every data source reports 180000 ms (3 minutes), so playback can start without a real
		// file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		AirJam_BluetoothControl service = Ui.bindService();
		// Bluetooth starts off, so AirJam has to ask to enable it.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		AirJam_HomeActivity home = Robolectric.buildActivity(AirJam_HomeActivity.class).setup().get();
		AppHost.runFrames(home, 4000);

		// Bluetooth off: AirJam, the notice and the connect prompt ask to turn it on; refused, the
		// airplane mode dialog shows.
		ShadowActivity.IntentForResult enable = askToConnect(home);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		// A cancel with no data stands for the user refusing.
		shadowOf(home).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
		AlertDialog airplane = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(airplane.isShowing());
		assertEquals(home.getString(R.string.home_Release_airplanemode), shadowOf(airplane).getMessage().toString());
		airplane.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Allowed: Bluetooth goes on, the service listens and the Bluetooth settings open.
		enable = askToConnect(home);
		// The adapter is turned on before RESULT_OK arrives, so Home sees it on when it handles
		// the result.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(home).receiveResult(enable.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.getAction());
		// State 1 is what startListening() leaves, as the second test shows.
		Ui.await(() -> service.getState() == 1);

		// The controller links (the settings close) and answers the phone's status request: own
		// slot 0, its name, two members; its mode notify brings the mode choice.
		ControllerStub controller = ControllerStub.connect(service, "00:11:22:33:44:55");
		Ui.await(() -> controller.received(0x3001) != null);
		assertEquals(0, controller.received(0x3001)[0]);
		// The settings screen is closed only after the controller has linked.
		shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		controller.send(0xB001, (byte) 0, (byte) 0);
		// The payload is padded to 35 bytes. Everything after the first five stays zero.
		controller.send(0xC00F, Arrays.copyOf(new byte[] {1, 0, 0, 'A', 'V'}, 35));
		// 78 bytes are two 39-byte entries: 1 slot, 32 name and 6 address bytes each.
		byte[] members = new byte[78];
		member(members, 0, 0, "Hanako", 0x10);
		member(members, 1, 1, "Taro", 0x20);
		controller.send(0xC00B, members);
		controller.send(0xC001, (byte) 0, (byte) 1);
		// Other dialogs may show first, so this waits for the three-choice one.
		Ui.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton1) != null);
		Dialog modes = ShadowDialog.getLatestDialog();
		assertTrue(modes.isShowing());

		// "Select songs" sets mode 1; the controller confirms and the start dialog lists its members.
		modes.findViewById(R.id.threechoicebutton1).performClick();
		Ui.await(() -> controller.received(0x300C) != null);
		assertEquals(1, controller.received(0x300C)[0]);
		controller.send(0xB00C, (byte) 0);
		controller.send(0xC001, (byte) 1, (byte) 1);
		Ui.await(() -> home.startDialog != null && home.startDialog.isShowing());
		assertEquals("Hanako", ((TextView) home.startDialog.findViewById(R.id.member_name1)).getText().toString());
		assertEquals("Taro", ((TextView) home.startDialog.findViewById(R.id.member_name2)).getText().toString());

		// Start opens the request screen; the picked song goes to the controller as a request.
		home.startDialog.findViewById(R.id.button_start).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		AirJam_SelectSongActivity select = Robolectric.buildActivity(AirJam_SelectSongActivity.class, next.intent).setup().get();
		Ui.tap(select.findViewById(R.id.btn_add_songs));
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		shadowOf(Robolectric.buildActivity(AirJam_SongListActivity.class, pick.intent).setup().get().getListView())
				.performItemClick(0);
		shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton1).performClick();
		Ui.await(() -> controller.received(0x3006) != null);
		// Bytes 0 and 1 identify the request. Bytes 2 to 129 are the 128-byte block copied below.
		byte[] request = controller.received(0x3006);

		// The controller queues it (D003, now playing on the request screen) and orders it played.
		controller.send(0xB006, (byte) 0, request[0], request[1]);
		// The 131-byte D003 payload is built as follows. Byte 0 stays 0. Bytes 1 to 128 take
		// request[2..129]. Bytes 129 and 130 repeat request[0] and request[1].
		byte[] list = new byte[131];
		System.arraycopy(request, 2, list, 1, 128);
		list[129] = request[0];
		list[130] = request[1];
		controller.send(0xD003, list);
		TextView nowTitle = select.findViewById(R.id.now_program_name);
		Ui.await(() -> nowTitle.getText().toString().trim().equals("Blue Moon"));
		assertEquals("Blue Moon", nowTitle.getText().toString().trim());
		// Play is ordered by the same two identifying bytes.
		controller.send(0xC002, request[0], request[1]);
		Ui.await(() -> controller.received(0xE002) != null);
		assertEquals(0, controller.received(0xE002)[0]);
		assertTrue(PlayerState.getInstance().getMediaPlayer().isPlaying());

		// The list empties, then an event names its second song while nothing is cached: both
		// songs stay listed, and the first one's title and artist are asked for.
		controller.send(0xD003, (byte) 0xFF);
		// Title starts at byte 1 and artist at byte 65. Bytes 130 and 132 become the music numbers
		// "7" and "8" asserted below.
		byte[] two = new byte[133];
		two[0] = 1;
		System.arraycopy("Lullaby".getBytes(), 0, two, 1, 7);
		System.arraycopy("Erroll".getBytes(), 0, two, 65, 6);
		two[130] = 7;
		two[132] = 8;
		controller.send(0xD003, two);
		Ui.await(() -> controller.received(0x3010) != null && service.statusInfo.requestList.artists.size() == 2);
		// The title and artist request is answered with 0 and 7, the number from byte 130.
		assertArrayEquals(new byte[] {0, 7}, controller.received(0x3010));
		assertEquals(Arrays.asList("7", "8"), service.statusInfo.requestList.musicNumbers);
		// The uncached first song is held as " " in both lists until its details arrive.
		assertEquals(Arrays.asList(" ", "Lullaby"), service.statusInfo.requestList.titles);
		assertEquals(Arrays.asList(" ", "Erroll"), service.statusInfo.requestList.artists);

		// Back on Home asks before ending the running session; OK tells the controller and closes
		// the link, and Home finishes.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.home_apl_end_check), shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.await(() -> controller.linkEnded() && home.isFinishing());
		// The code was answered with 0 earlier and reads 4 now, so received gives the latest
		// payload for a code.
		assertEquals(4, controller.received(0x3001)[0]);
		assertTrue(controller.linkEnded());
		assertTrue(home.isFinishing());
	}

	@Test
	public void destroyedServiceStopsListeningAndHearsNoCalls() {
		AirJam_BluetoothControl service = Ui.bindService();
		service.startListening();
		assertEquals(1, service.getState());
		// Active is set first, so a call reaching the service would show up here. It stays true.
		PlayerState.getInstance().setActive(true);

		// Destroyed, the service closes its listener and no longer hears a ringing phone.
		service.onDestroy();
		assertEquals(0, service.getState());
		shadowOf(service.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(PlayerState.getInstance().isActive());
	}

	/** AirJam, then OK on the participant notice and on the connect prompt; returns what it started. */
	private static ShadowActivity.IntentForResult askToConnect(AirJam_HomeActivity home) {
		Ui.tap(home.findViewById(R.id.Air_Jam));
		// There are two OK dialogs: the participant notice, then the connect prompt. Idling after
		// each makes the next one the latest.
		for (int dialog = 0; dialog < 2; dialog++) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(home).getNextStartedActivityForResult();
	}

	/** One C00B entry: slot, 32-byte name, 6-byte address. */
	private static void member(byte[] members, int entry, int slot, String name, int address) {
		// Entry 1 starts at 39, so its address ends at byte 77, the last of 78. name.length()
		// counts chars, which equals the byte count only for ASCII. Names must fit in 32 bytes.
		members[entry * 39] = (byte) slot;
		System.arraycopy(name.getBytes(), 0, members, entry * 39 + 1, name.length());
		Arrays.fill(members, entry * 39 + 33, entry * 39 + 39, (byte) address);
	}
}

