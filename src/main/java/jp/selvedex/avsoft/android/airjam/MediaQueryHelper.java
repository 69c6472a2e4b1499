package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import java.util.HashMap;

/**
 * Static helper shared by the playback service, the now-playing screen and the music browsers:
 * media queries, the bound playback service, the album art cache, the scan state and the browser
 * tabs.
 */
final class MediaQueryHelper
{
	private static final String TAG = "MediaQueryHelper";

	/** The playback service, published by ServiceConnectionProxy while bound; null otherwise. */
	static MediaPlaybackServiceInterface service = null;

	/** Index of the browser tab showing now (the tab the current browser belongs to). */
	static int selectedIndex = 0;

	// Album art by album id. Cleared when storage goes away or the mount count changes.
	private static final HashMap<Long, Drawable> artCache = new HashMap<Long, Drawable>();

	// Mount count of the service when the art cache was last checked.
	private static int artCacheId = -1;

	private MediaQueryHelper()
	{
	}

	// -----------------------------------------------------------------------
	/**
	 * Queries the content resolver; returns null when the provider is missing or refuses the query.
	 */
	static Cursor query(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder)
	{
		// Only UnsupportedOperationException becomes null; other exceptions still reach the
		// caller, and the resolver may return null too.
		try
		{
			return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		}
		catch(UnsupportedOperationException ex)
		{
			return null;
		}
	}

	// -----------------------------------------------------------------------
	static void log(String message)
	{
		Log.d(TAG, message);
	}

	// -----------------------------------------------------------------------
	/**
	 * Logs an object; a Throwable is logged with its stack trace.
	 */
	static void debugLog(Object o)
	{
		if(o instanceof Throwable)
		{
			Log.d(TAG, String.valueOf(o), (Throwable) o);
		}
		else
		{
			Log.d(TAG, String.valueOf(o));
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * Id of the mounted external storage, or -1 when it is not known.
	 */
	static int getCardId(Context context)
	{
		int id = -1;
		// The id is the first column of the first row; no cursor or no row gives -1.
		Cursor c = query(context, Uri.parse("content://media/external/fs_id"), null, null, null, null);
		if(c != null)
		{
			if(c.moveToFirst())
			{
				id = c.getInt(0);
			}
			c.close();
		}
		return id;
	}

	// -----------------------------------------------------------------------
	/**
	 * Called once the service is bound: the art cache is dropped when storage was mounted again
	 * since it was filled.
	 */
	static void refresh()
	{
		if(service == null)
		{
			return;
		}
		try
		{
			int id = service.getMediaMountedCount();
			// The mount count is checked on each call, and only a change clears the cache.
			if(id != artCacheId)
			{
				clear();
				artCacheId = id;
			}
		}
		catch(RemoteException ex)
		{
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * Drops every cached album art.
	 */
	static void clear()
	{
		synchronized(artCache)
		{
			artCache.clear();
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * Shows the activity's progress spinner while the media scanner runs on external storage.
	 */
	@SuppressWarnings("deprecation")
	static void updateScanState(Activity activity)
	{
		boolean scanning = false;
		Cursor c = query(activity, MediaStore.getMediaScannerUri(),
				new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);
		if(c != null)
		{
			// Scanning is reported only for exactly one row naming the "external" volume.
			if(c.getCount() == 1)
			{
				c.moveToFirst();
				scanning = "external".equals(c.getString(0));
			}
			c.close();
		}
		activity.setProgressBarIndeterminateVisibility(scanning);
	}

	// -----------------------------------------------------------------------
	/**
	 * Album art for an album, from the cache or loaded at the size of the default art; the default
	 * art when the album has none.
	 */
	static Drawable getCachedArtwork(Context context, long albumId, BitmapDrawable defaultArtwork)
	{
		Drawable d;
		// The lock is not held while loading, so two callers for one album may both load it; the
		// later put wins.
		synchronized(artCache)
		{
			d = artCache.get(albumId);
		}
		if(d != null)
		{
			return d;
		}

		// The default art is returned but not cached, so an album without art is queried again on
		// every call.
		d = defaultArtwork;
		Bitmap b = getArtwork(context, albumId,
				defaultArtwork.getIntrinsicWidth(), defaultArtwork.getIntrinsicHeight());
		if(b != null)
		{
			d = new BitmapDrawable(context.getResources(), b);
			synchronized(artCache)
			{
				artCache.put(albumId, d);
			}
		}
		return d;
	}

	/**
	 * Reads the album's art file and scales it to w x h (unscaled when w or h is 0); null when
	 * there is none.
	 */
	static Bitmap getArtwork(Context context, long albumId, int w, int h)
	{
		String path = null;
		Cursor c = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART },
				MediaStore.Audio.Albums._ID + "=?",
				new String[] { String.valueOf(albumId) }, null);
		if(c != null)
		{
			if(c.moveToFirst())
			{
				path = c.getString(0);
			}
			c.close();
		}
		// An empty path is treated like a missing one.
		if(path == null || path.length() == 0)
		{
			return null;
		}

		Bitmap b = BitmapFactory.decodeFile(path);
		// A size of 0 or less returns the decoded bitmap unscaled.
		if(b == null || w <= 0 || h <= 0)
		{
			return b;
		}
		// The aspect ratio is not kept: 500x300 art scaled to 128x128 is stretched.
		return Bitmap.createScaledBitmap(b, w, h, true);
	}

	// -----------------------------------------------------------------------
	/**
	 * Album id of the track the service has loaded, or -1.
	 */
	static long getCurrentAlbumId()
	{
		if(service != null)
		{
			try
			{
				return service.getAlbumId();
			}
			catch(RemoteException ex)
			{
			}
		}
		// -1 also when the remote call fails.
		return -1;
	}

	// -----------------------------------------------------------------------
	/**
	 * A browser tab was chosen: unless it is the tab showing (current), it becomes the selected
	 * tab and its browser is started in this one's place (now playing over it).
	 */
	static void highlight(Activity activity, View v, int current)
	{
		int id = v.getId();
		// current is compared with the view id, not with a tab index.
		if(id == current)
		{
			return;
		}

		Class<?> target;
		if(id == R.id.musictab)
		{
			target = AirJam_SongListActivity.class;
		}
		else if(id == R.id.albumtab)
		{
			target = AlbumBrowserActivity.class;
		}
		else if(id == R.id.playlisttab)
		{
			target = PlaylistBrowserActivity.class;
		}
		else if(id == R.id.querytab)
		{
			target = QueryBrowserActivity.class;
		}
		else if(id == R.id.nowplayingtab)
		{
			target = MediaPlaybackActivity.class;
		}
		else
		{
			// An unknown view leaves selectedIndex unchanged and starts nothing.
			return;
		}

		if(v.getParent() instanceof ViewGroup)
		{
			// selectedIndex is the tab's child index in the bar, set before the new screen starts.
			selectedIndex = ((ViewGroup) v.getParent()).indexOfChild(v);
		}

		Intent intent = new Intent(activity, target);
		// An instance of the target already in the task is brought to the front, and the
		// activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(target == MediaPlaybackActivity.class)
		{
			// Now playing opens over the browser.
			activity.startActivity(intent);
			return;
		}
		// The browser takes this one's place, and the song it picks (or its cancel) goes on to
		// the screen that asked this one for a song: request 2 of the song request's "Add songs".
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		// Finished after the start, so the browser takes this screen's place in the back stack.
		activity.finish();
	}

	/**
	 * Shows the activity's browser tab bar with the tab at index as the one showing; a click on
	 * another tab, or the focus moving to it, opens that tab's browser.
	 */
	static void showTabs(Activity activity, int index)
	{
		TabWidget tabs = (TabWidget) activity.findViewById(R.id.buttonbar);
		for(int i = 0; i < tabs.getTabCount(); i++)
		{
			View tab = tabs.getChildTabViewAt(i);
			// New listeners are attached on every call and replace the previous ones.
			tab.setOnClickListener(new TabClickListener(tabs));
			tab.setOnFocusChangeListener(new TabFocusChangeListener(tabs));
		}
		selectedIndex = index;
		tabs.setCurrentTab(index);
	}
}
