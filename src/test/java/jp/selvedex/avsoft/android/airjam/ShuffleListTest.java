package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import device.MediaStoreStub;

import java.time.Duration;
import java.util.ArrayList;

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
 * A shuffle session from Home in demo mode: the picked songs are handed out to the controllers in
 * turn and the phone plays them; the edit screen's Add, delete and Cancel reach the service's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuffleListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void addSong(ContentResolver resolver, String title) {
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "Song " + title);
		song.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
		// All songs share album id 7; titles and artists are "Song " and "Artist " plus the
		// letter.
		song.put(MediaStore.Audio.Media.ALBUM_ID, 7);
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
	}

	/** Whether the phone's player is playing the given entry of the shuffle list. */
	private boolean plays(PlaylistEntry entry) {
		// The player is null until a song has started.
		MediaPlayer player = PlayerState.getInstance().getMediaPlayer();
		// Compares against the content URI built from the entry's musicId, so this holds only for
		// that entry's song; musicId must parse as a long.
		return player != null && player.isPlaying() && shadowOf(player).getDataSource().equals(DataSource.toDataSource(
				app, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(entry.musicId))));
	}

	/** The picker a tap on the given button opens (request 2): ticks the row and returns with Done. */
	private static void pick(Activity screen, int button, int row) throws InterruptedException {
		Ui.tap(screen.findViewById(button));
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// Both the auto shuffle screen and the edit screen open the picker as request 2.
		assertEquals(2, request.requestCode);
		AirJam_ShuffleSongListActivity picker =
				Robolectric.buildActivity(AirJam_ShuffleSongListActivity.class, request.intent).setup().get();
		// Lets the list lay out its rows before getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		picker.getListView().getChildAt(row).findViewById(R.id.songlist_item_check).performClick();
		Ui.tap(picker.findViewById(R.id.imgbtn_list_select_done));
		Ui.await(picker::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Hands the picker's own result intent on, as the system would.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void shuffleSessionPlaysEverySongAndEditsReachService() throws Exception {
		MediaStoreStub.install();
		addSong(app.getContentResolver(), "A");
		addSong(app.getContentResolver(), "B");
		// Every song reports 60000 ms, so idling 61 seconds runs one song to its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AirJam_BluetoothControl control = Ui.bindService();
		AirJam_SppApplicationStatusInfo status = control.statusInfo;

		// Home, demo on, AirJam, "Shuffle", Start: the auto shuffle screen (request 3).
		AirJam_HomeActivity home = Ui.demoHome();
		Ui.chooseMode(home, R.id.threechoicebutton2);
		Ui.await(() -> home.startDialog != null && home.startDialog.isShowing());
		assertEquals(home.getString(R.string.connect_shuffle_start),
				((TextView) home.startDialog.findViewById(R.id.startdialogTitle)).getText().toString());
		home.startDialog.findViewById(R.id.button_start).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(AirJam_AutoShuffleActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(3, next.requestCode);
		AirJam_AutoShuffleActivity shuffle =
				Robolectric.buildActivity(AirJam_AutoShuffleActivity.class, next.intent).setup().get();

		// Select songs: "all" ticked, Replace: the service's list and order hold both songs.
		pick(shuffle, R.id.shuffle_editbtn, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton2).performClick();
		assertEquals(2, status.itemList.size());
		// itemCount must stay in step with itemList.
		assertEquals(2, status.itemCount);
		assertEquals(2, control.getListSize());

		// Both songs are handed out in turn, and the phone plays the first one, then the second.
		Ui.await(() -> status.requestList.musicNumbers.size() == 2 && plays(status.itemList.get(0)));
		assertEquals(2, status.requestList.musicNumbers.size());
		assertTrue(plays(status.itemList.get(0)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Ui.await(() -> plays(status.itemList.get(1)));
		assertTrue(plays(status.itemList.get(1)));

		// The edit screen (request 4): Add appends song A; the service's order grows with the list,
		// and the next song is handed out.
		Ui.tap(shuffle.findViewById(R.id.shuffle_editbtn));
		next = shadowOf(shuffle).getNextStartedActivityForResult();
		assertEquals(4, next.requestCode);
		AirJam_MyShuffleEditActivity edit =
				Robolectric.buildActivity(AirJam_MyShuffleEditActivity.class, next.intent).setup().get();
		// Taken before the add, since songs keep being handed out.
		int handedOut = status.requestList.musicNumbers.size();
		pick(edit, R.id.myshuffle_btn_edit_or_add, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton1).performClick();
		assertEquals(3, status.itemList.size());
		assertEquals(3, control.getListSize());
		assertEquals(3, edit.getListView().getAdapter().getCount());
		// Exactly one more handed out, for the one song added.
		Ui.await(() -> status.requestList.musicNumbers.size() == handedOut + 1);
		assertEquals(handedOut + 1, status.requestList.musicNumbers.size());

		// Delete mode: a tap on a row removes its song from the service's list and order.
		Ui.tap(edit.findViewById(R.id.myshuffle_imgbtn_edit));
		// Position 2 is the third row, the song just added.
		edit.getListView().performItemClick(null, 2, 2);
		assertEquals(2, status.itemList.size());
		assertEquals(2, status.itemCount);
		assertEquals(2, control.getListSize());
		assertEquals(2, edit.getListView().getAdapter().getCount());

		// Add, pick, Cancel, Back: the service's list is as it was and the screen returns OK.
		ArrayList<PlaylistEntry> kept = new ArrayList<>(status.itemList);
		pick(edit, R.id.myshuffle_btn_edit_or_add, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.threechoicebutton3).performClick();
		Ui.tap(edit.findViewById(R.id.myshuffle_imgbtn_back));
		assertTrue(edit.isFinishing());
		// RESULT_OK even though the add was cancelled.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(kept, status.itemList);
		assertEquals(2, control.getListSize());
		shadowOf(shuffle).receiveResult(next.intent, Activity.RESULT_OK, null);

		// The second song ends and the next handed-out one plays; the auto shuffle screen, told of
		// the controllers' new list, stays in edit mode while the service holds songs.
		MediaPlayer second = PlayerState.getInstance().getMediaPlayer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Ui.await(() -> PlayerState.getInstance().getMediaPlayer() != null
				&& PlayerState.getInstance().getMediaPlayer() != second);
		assertTrue(PlayerState.getInstance().getMediaPlayer().isPlaying());
		// The auto shuffle screen stays in mode 1 while the service still holds songs.
		assertEquals(1, shuffle.shuffleMode);
	}
}
