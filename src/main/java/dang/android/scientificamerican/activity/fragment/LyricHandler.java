/*
 * Turns numbered messages into player UI work on the thread that built the handler: 0 refreshes
 * progress, 2 shows the lyric line whose index is in arg1, and 3 shows an error text.
 */
package dang.android.scientificamerican.activity.fragment;

import android.os.Handler;
import android.os.Message;

class LyricHandler extends Handler
{
	final PlayerFragment player;

	LyricHandler(PlayerFragment player)
	{
		super();
		this.player = player;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 0:
				// updateProgress reposts message 0 itself, so an exception here also ends the
				// periodic progress refresh.
				try
				{
					player.updateProgress();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 2:
				player.showLyric(msg.arg1);
				break;
			case 3:
				player.lyricView.setText("Error lyric");
				break;
			case 1:
			default:
				break;
		}
	}
}
