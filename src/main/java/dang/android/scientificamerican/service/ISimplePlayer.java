package dang.android.scientificamerican.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls the player screen makes on the playback service; times are in milliseconds.
 */
public interface ISimplePlayer extends IInterface
{
	/**
	 * Throws RemoteException when the path cannot be prepared; the service then holds no source.
	 */
	void setSource(String path) throws RemoteException;
	void start() throws RemoteException;
	void pause() throws RemoteException;
	void stop() throws RemoteException;
	boolean isPlaying() throws RemoteException;
	int getCurrentPosition() throws RemoteException;
	int getDuration() throws RemoteException;
	void seekTo(int millisecond) throws RemoteException;
	void setLooping(boolean looping) throws RemoteException;
}
