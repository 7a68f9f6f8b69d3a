package dang.android.scientificamerican.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import dang.android.scientificamerican.App;

/**
 * Owns the one MediaPlayer of the app and reports its end and buffering to App, which passes them
 * on to the playback listeners.
 */
public class SimplePlayerService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener
{
	private MediaPlayer player;
	/**
	 * Null until setSource succeeds; position and duration answer 0 while there is none.
	 */
	private String source;
	/**
	 * After stop() the player must be prepared again, and go back to the beginning, before it can
	 * start.
	 */
	private boolean stopped;
	/**
	 * Kept here because reset() in setSource clears the player's own looping.
	 */
	private boolean looping;

	@Override
	public void onCreate()
	{
		super.onCreate();
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
	}

	@Override
	public void onDestroy()
	{
		player.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind gets a new stub, but every stub drives the same player and the same fields.
		return new ISimplePlayerStub()
		{
			public void setSource(String path) throws RemoteException
			{
				// Cleared first, so a failed setSource leaves no old path behind. Position and
				// duration then answer 0.
				source = null;
				player.reset();
				try
				{
					player.setDataSource(path);
					player.setLooping(looping);
					player.prepare();
				}
				catch (Exception e)
				{
					// Only the message is passed on; the original exception's type and cause are
					// lost.
					throw new RemoteException(e.getMessage());
				}
				source = path;
				stopped = false;
			}

			public void start() throws RemoteException
			{
				if (stopped)
				{
					try
					{
						player.prepare();
						player.seekTo(0);
					}
					catch (Exception e)
					{
						throw new RemoteException(e.getMessage());
					}
					stopped = false;
				}
				player.start();
			}

			public void pause()
			{
				player.pause();
			}

			public void stop()
			{
				// Without a source the player is idle, and MediaPlayer does not allow stop()
				// there. So stopped stays false and start needs no prepare.
				if (source != null)
				{
					player.stop();
					stopped = true;
				}
			}

			public boolean isPlaying()
			{
				return player.isPlaying();
			}

			public int getCurrentPosition()
			{
				return source == null ? 0 : player.getCurrentPosition();
			}

			public int getDuration()
			{
				return source == null ? 0 : player.getDuration();
			}

			public void seekTo(int millisecond)
			{
				player.seekTo(millisecond);
			}

			public void setLooping(boolean value)
			{
				looping = value;
				player.setLooping(value);
			}
		};
	}

	public void onCompletion(MediaPlayer mp)
	{
		((App) getApplication()).notifyPlaybackEnded(mp);
	}

	/**
	 * percent is the buffered share, 0 to 100, and it is sent along with the current position.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		((App) getApplication()).notifyPlaybackUpdated(mp, percent, mp.getCurrentPosition());
	}
}
