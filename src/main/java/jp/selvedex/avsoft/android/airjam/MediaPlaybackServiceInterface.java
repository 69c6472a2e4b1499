/*
 * Binder interface of the playback service, covering the queue, opening a file or an id list,
 * playback control and seeking, shuffle and repeat modes, and the loaded track's names and ids.
 * Every call can throw RemoteException, so MediaPlaybackActivity wraps each use in a try-catch.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.IInterface;
import android.os.RemoteException;

public interface MediaPlaybackServiceInterface extends IInterface
{

    int getQueuePosition() throws RemoteException;

    /**
     * MediaPlaybackActivity passes positions in milliseconds, on the same scale as position() and
     * duration().
     */
    long seek(long position) throws RemoteException;

    void setQueuePosition(int index) throws RemoteException;

    void moveQueueItem(int from, int to) throws RemoteException;

    void openFile(String path) throws RemoteException;

    void openPath(String path, boolean playNow) throws RemoteException;

    void open(long[] list, int position) throws RemoteException;

    int removeTracks(int first, int last) throws RemoteException;

    int removeTrack(long id) throws RemoteException;

    void setShuffleMode(int mode) throws RemoteException;

    void enqueue(long[] list, int action) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * As MediaPlaybackActivity reads the modes: repeat 0 is off, 1 the current track and 2 the
     * whole queue; for shuffle, 0 is off and any other value is on.
     */
    void setRepeatMode(int mode) throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    long duration() throws RemoteException;

    long position() throws RemoteException;

    String getTrackName() throws RemoteException;

    String getAlbumName() throws RemoteException;

    long getAlbumId() throws RemoteException;

    String getArtistName() throws RemoteException;

    long getArtistId() throws RemoteException;

    long[] getQueue() throws RemoteException;

    /**
     * updateTrackInfo treats a null path as nothing loaded and closes the screen.
     */
    String getPath() throws RemoteException;

    long getAudioId() throws RemoteException;

    int getShuffleMode() throws RemoteException;

    int getRepeatMode() throws RemoteException;

    int getMediaMountedCount() throws RemoteException;
}
