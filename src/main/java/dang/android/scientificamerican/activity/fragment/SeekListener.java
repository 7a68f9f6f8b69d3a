/*
 * Seeks the player service when the user releases the seek bar, scaling the bar position to the
 * track duration; releases while nothing is playing are ignored.
 */
package dang.android.scientificamerican.activity.fragment;

import android.os.RemoteException;
import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PlayerFragment player;

	SeekListener(PlayerFragment player)
	{
		this.player = player;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		try
		{
			// For example, progress 25 of max 100 on a duration of 120000 seeks to 25*120000/100 =
			// 30000.
			if (player.playbackService.isPlaying())
				player.playbackService.seekTo(seekBar.getProgress() * player.playbackService.getDuration() / seekBar.getMax());
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}
