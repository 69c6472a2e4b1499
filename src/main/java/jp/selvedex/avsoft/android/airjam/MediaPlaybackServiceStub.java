package jp.selvedex.avsoft.android.airjam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder stub of the playback service interface. The service runs in the app's own process, so
 * asInterface hands back the local object; there is no proxy for another process.
 */
abstract class MediaPlaybackServiceStub extends Binder implements MediaPlaybackServiceInterface
{
	/**
	 * attachInterface and queryLocalInterface must use the same string, or asInterface returns
	 * null.
	 */
	static final String DESCRIPTOR = "jp.selvedex.avsoft.android.airjam.MediaPlaybackServiceInterface";

	MediaPlaybackServiceStub()
	{
		// After this, queryLocalInterface(DESCRIPTOR) on this binder in the same process returns
		// this object.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * The interface behind a binder from onServiceConnected, or null when there is none.
	 */
	static MediaPlaybackServiceInterface asInterface(IBinder obj)
	{
		if(obj == null)
		{
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if(iin instanceof MediaPlaybackServiceInterface)
		{
			return (MediaPlaybackServiceInterface) iin;
		}
		return null;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}
}
