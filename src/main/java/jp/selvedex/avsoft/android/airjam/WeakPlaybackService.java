/*
 * Exposes a MediaPlaybackService through MediaPlaybackServiceStub by forwarding each overridden
 * method to it. The service is held only through a WeakReference, so this stub does not keep it
 * reachable. Every method fetches the service from that reference, makes exactly one call on it
 * with its arguments, and returns the result unchanged. No other state is kept.
 */
package jp.selvedex.avsoft.android.airjam;

import java.lang.ref.WeakReference;

/**
 * MediaPlaybackサービス
 */
final class WeakPlaybackService extends MediaPlaybackServiceStub {
	/**
	 * コンストラクタ
	 */
	WeakPlaybackService(MediaPlaybackService service) {
		// A raw WeakReference, so each method below casts get() back to MediaPlaybackService.
		this.serviceRef = new WeakReference(service);
	}

	// MediaPlaybackServiceStub
	@Override
	public final int getQueuePosition() {
		// The reference is read again on every call and never cached.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getQueuePosition();
	}
	
	@Override
	public final long seek(long pos) {
		// The position and the returned long pass through as given; this class does no clamping.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.seek(pos);
	}
	
	@Override
	public final void setQueuePosition(int which) {
		// Queue changes go straight to the service; this stub keeps no copy of the queue.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.setQueuePosition(which);
	}
	
	@Override
	public final void moveQueueItem(int from, int to) {
		// Both indices reach the service unchanged; any range handling is the service's own.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.moveQueueItem(from, to);
	}
	
	@Override
	public final void openFile(String path) {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.openFile(path);
	}
	
	@Override
	public final void openPath(String path, boolean append) {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.openPath(path, append);
	}

	@Override
	public final void open(long[] list, int position) {
		// The id array reaches the service as the same object; nothing is copied here.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.open(list, position);
	}
	
	@Override
	public final int removeTracks(int which, int anchorQueuePosition) {
		// The count returned by the service goes back to the caller as it is.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.removeTracks(which, anchorQueuePosition);
	}
	
	@Override
	public final int removeTrack(long id) {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.removeTrack(id);
	}
	
	@Override
	public final void setRepeatMode(int repeatmode) {
		// Mode ints are forwarded as given; their meaning is defined by the service.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.setRepeatMode(repeatmode);
	}
	
	@Override
	public final void enqueue(long[] list, int position) {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.enqueue(list, position);
	}
	
	@Override
	public final boolean isPlaying() {
		// Query methods like this one return the service's answer directly.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.isPlaying();
	}
	
	@Override
	public final void stop() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.stop();
	}
	
	@Override
	public final void setShuffleMode(int shufflemode) {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.setShuffleMode(shufflemode);
	}
	
	@Override
	public final void pause() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.pause();
	}
	
	@Override
	public final void play() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.play();
	}
	
	@Override
	public final void next() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		service.next();
	}
	
	@Override
	public final void previous() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		// This is the only method that adds an argument: the stub's previous() always calls the
		// service's previous with true.
		service.previous(true);
	}
	
	@Override
	public final long duration() {
		// Duration and position keep whatever unit the service uses; no conversion happens here.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.duration();
	}
	
	@Override
	public final long position() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.position();
	}
	
	@Override
	public final String getTrackName() {
		// Track, artist and album names come straight from the service.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getTrackName();
	}
	
	@Override
	public final String getArtistName() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getArtistName();
	}
	
	@Override
	public final long getAlbumId() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getAlbumId();
	}
	
	@Override
	public final String getAlbumName() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getAlbumName();
	}
	
	@Override
	public final long getAudioId() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getAudioId();
	}
	
	@Override
	public final long[] getQueue() {
		// This method adds no copy of its own; the caller gets the very array the service returns.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getQueue();
	}
	
	@Override
	public final String getPath() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getPath();
	}
	
	@Override
	public final long getArtistId() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getArtistId();
	}
	
	@Override
	public final int getRepeatMode() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getRepeatMode();
	}
	
	@Override
	public final int getShuffleMode() {
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getShuffleMode();
	}
	
	@Override
	public final int getMediaMountedCount() {
		// Like every method here, a single forwarded call with no fallback value.
		MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
		return service.getMediaMountedCount();
	}

	//
	// プライベート変数
	//
	// WeakReference
	private WeakReference serviceRef;
}
