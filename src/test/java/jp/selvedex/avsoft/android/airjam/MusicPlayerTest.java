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
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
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

/** The music player: the service plays a queue of the phone's songs, the now-playing screen steps through it, the widget shows it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	private static long addSong(ContentResolver cr, String title) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ARTIST, "Artist");
		v.put(MediaStore.Audio.Media.ALBUM, "Album");
		v.put(MediaStore.Audio.Media.ALBUM_ID, 1);
		v.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
		return ContentUris.parseId(cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
	}

	@Test
	public void playsQueueNextPreviousPause() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaStoreStub.install();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ContentResolver cr = app.getContentResolver();
		long[] songs = { addSong(cr, "First"), addSong(cr, "Second"), addSong(cr, "Third") };

		Intent intent = new Intent(app, MediaPlaybackService.class);
		IBinder binder = Robolectric.buildService(MediaPlaybackService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MediaPlaybackService.class), binder);
		MediaPlaybackServiceInterface service = MediaPlaybackServiceStub.asInterface(binder);

		service.open(songs, 0);
		assertTrue(service.isPlaying());
		assertEquals("First", service.getTrackName());

		ActivityController<MediaPlaybackActivity> controller =
				Robolectric.buildActivity(MediaPlaybackActivity.class).setup();
		MediaPlaybackActivity screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = screen.findViewById(R.id.track_name);
		assertEquals("First", title.getText().toString());
		assertEquals("1 / 3", ((TextView) screen.findViewById(R.id.queue_position)).getText().toString());

		screen.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Second", title.getText().toString());
		assertTrue(service.isPlaying());

		screen.findViewById(R.id.prev).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First", title.getText().toString());

		screen.findViewById(R.id.pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.isPlaying());
		assertEquals("First", title.getText().toString());

		// Played on to its end, the track gives way to the next one.
		screen.findViewById(R.id.pause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("Second", title.getText().toString());
		assertTrue(service.isPlaying());

		// A call takes the audio focus for a while: the music pauses, and plays on when it is back.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
				Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(service.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(service.isPlaying());
		assertEquals("Second", title.getText().toString());

		// The screen closes; the music plays on in the service.
		controller.pause().stop().destroy();
		assertTrue(service.isPlaying());
	}

	@Test
	public void widgetShowsPlayingSong() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaStoreStub.install();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		long song = addSong(app.getContentResolver(), "First");
		Robolectric.buildService(MediaPlaybackService.class).create().get().open(new long[] { song }, 0);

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
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First", ((TextView) shadowOf(widgets).getViewFor(id)
				.findViewById(R.id.music_widget_title)).getText().toString());
	}
}
