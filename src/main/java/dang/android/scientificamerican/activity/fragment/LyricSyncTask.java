/*
 * Runs on its own thread while the player's playing flag is true and it has a lesson. Each pass
 * finds the English lyric line that covers the service's playback position and posts its index to
 * the player's handler as message 2, then sleeps 50 ms. An empty lyric list just sleeps.
 */
package dang.android.scientificamerican.activity.fragment;

import android.os.Message;
import android.os.RemoteException;

import java.util.List;

import dang.android.scientificamerican.model.LyricLine;

class LyricSyncTask implements Runnable
{
	final PlayerFragment player;
	/**
	 * Index last posted by the search loop, so the same line is not re-sent on every tick; -1
	 * means nothing has been posted yet.
	 */
	private int lastIndex = -1;

	LyricSyncTask(PlayerFragment player)
	{
		this.player = player;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		while (this.player.playing && this.player.currentLesson != null)
		{
			try
			{
				List<LyricLine> lyrics = this.player.currentLesson.getEnglishLyrics();
				if (lyrics.size() > 0)
				{
					int currentTime = this.player.playbackService.getCurrentPosition();
					int startIndex = lyrics.size() / 2;// start from middle
					if (currentTime < lyrics.get(startIndex).getTime())
						startIndex = 0;
					for (int i = startIndex; i < lyrics.size() - 1; i++)
					{
						// A line matches when the position is at or after its time and before the
						// next line's time; the last line has no successor and is checked below.
						if (currentTime >= lyrics.get(i).getTime() && currentTime < lyrics.get(i + 1).getTime()
								&& i != lastIndex)
						{// find line
							lastIndex = i;
							Message msg = this.player.handler.obtainMessage(2);
							msg.arg1 = i;
							this.player.handler.sendMessage(msg);
							break;
						}
					}
					// This check has no lastIndex test, so while the position is past the final
					// line's time, that index is posted on every pass.
					if (currentTime >= lyrics.get(lyrics.size() - 1).getTime())
					{// find last line
						lastIndex = lyrics.size() - 1;
						Message msg = this.player.handler.obtainMessage(2);
						msg.arg1 = lyrics.size() - 1;
						this.player.handler.sendMessage(msg);
					}
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			// Also after a failed remote call, so the loop never spins without a pause.
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
