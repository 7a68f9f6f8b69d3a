/*
 * When the repeat-mode dialog closes, asks the player fragment to refresh its repeat button and
 * the service's looping flag from the saved mode.
 */
package dang.android.scientificamerican.activity.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
	final PlayerFragment player;

	DismissListener(PlayerFragment player)
	{
		this.player = player;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		player.updateRepeatIcon();
	}
}
