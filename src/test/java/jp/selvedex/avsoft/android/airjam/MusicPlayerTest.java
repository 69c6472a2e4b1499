package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;

import device.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The music player: a held headset button shuffles the phone's songs, the now-playing screen steps through them, the widget shows the song. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	private static void addSong(ContentResolver cr, String title) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ARTIST, "Artist");
		v.put(MediaStore.Audio.Media.ALBUM, "Album");
		v.put(MediaStore.Audio.Media.ALBUM_ID, 1);
		v.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
		cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** The headset button, as the phone hands it to MediaButtonIntentReceiver. */
	private static void headset(Application app, int action, long time) {
		// The down time stays 0 while the event time moves, so the second press reads as held for
		// 1500 ms, past the one-second long press.
		KeyEvent key = new KeyEvent(0, time, action, KeyEvent.KEYCODE_HEADSETHOOK, 0);
		// Sent as an ordered broadcast, as the phone sends media buttons; idling delivers it.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void headsetLongPressShufflesLibraryNowPlayingStepsThroughIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaStoreStub.install();
		// Every track reports 10000 ms, so idling 11 seconds below runs a track to its end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ContentResolver cr = app.getContentResolver();
		addSong(cr, "First");
		addSong(cr, "Second");
		addSong(cr, "Third");

		// The button goes down: its "togglepause" starts the service, which has nothing to play yet.
		headset(app, KeyEvent.ACTION_DOWN, 0);
		Intent start = shadowOf(app).getNextStartedService();
		MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class, start).create().startCommand(0, 1).get();
		// Routes later bindService calls from the browser and player screens to this same service
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MediaPlaybackService.class), service.onBind(start));
		assertFalse(service.isPlaying());

		// Held past a second, it opens the music browser, which has the service play the whole library shuffled.
		headset(app, KeyEvent.ACTION_DOWN, 1500);
		headset(app, KeyEvent.ACTION_UP, 1600);
		MusicBrowserActivity browser = Robolectric.buildActivity(MusicBrowserActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, service.getShuffleMode());
		assertTrue(service.isPlaying());

		// The now-playing tab opens the player; its shuffle button turns shuffle off, so the queue plays in order.
		browser.findViewById(R.id.nowplayingtab).performClick();
		ActivityController<MediaPlaybackActivity> controller = Robolectric.buildActivity(
				MediaPlaybackActivity.class, shadowOf(browser).getNextStartedActivity()).setup();
		MediaPlaybackActivity screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.shuffle).performClick();
		assertEquals(0, service.getShuffleMode());
		TextView title = screen.findViewById(R.id.track_name);
		TextView position = screen.findViewById(R.id.queue_position);
		String first = title.getText().toString();
		assertEquals(service.getTrackName(), first);
		// The position is 1-based over the three songs.
		assertEquals("1 / 3", position.getText().toString());

		screen.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String second = title.getText().toString();
		// With shuffle off, Next must land on a different title.
		assertFalse(first.equals(second));
		assertEquals("2 / 3", position.getText().toString());
		assertTrue(service.isPlaying());

		screen.findViewById(R.id.prev).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, title.getText().toString());

		// The same button pauses here and resumes further down.
		screen.findViewById(R.id.pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.isPlaying());
		assertEquals(first, title.getText().toString());

		// Played on to its end, the track gives way to the next one.
		screen.findViewById(R.id.pause).performClick();
		// 11 seconds passes the 10-second duration, so the track completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(second, title.getText().toString());
		assertTrue(service.isPlaying());

		// A call takes the audio focus for a while: the music pauses, and plays on when it is back.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
				Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(service.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		// Gives any delayed resume after the focus gain time to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(service.isPlaying());
		// Still the second track: the focus loss paused it rather than skipping it.
		assertEquals(second, title.getText().toString());

		// The manifest declares the widget provider with its info, as the launcher reads it.
		ActivityInfo provider = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
				PackageManager.GET_META_DATA).get(0).activityInfo;
		assertEquals(MediaWidgetProvider.class.getName(), provider.name);
		assertEquals(R.xml.music_widget_info, provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

		// A widget placed: AppWidgetManager lists it, and its update asks the service for the song.
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(MediaWidgetProvider.class, R.layout.music_widget);
		assertArrayEquals(new int[] { id }, widgets.getAppWidgetIds(new ComponentName(app, MediaWidgetProvider.class)));
		// Lets the widget's update reach the service and redraw before its title is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(second, ((TextView) shadowOf(widgets).getViewFor(id)
				.findViewById(R.id.music_widget_title)).getText().toString());

		// The screen closes; the music plays on in the service.
		controller.pause().stop().destroy();
		assertTrue(service.isPlaying());
	}
}
