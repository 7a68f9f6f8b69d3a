/*
 * Shows the player screen by inflating a layout with two slots, then placing the playback controls
 * fragment in one and the lyric text fragment in the other.
 */
package dang.android.scientificamerican.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dang.android.scientificamerican.R;
import dang.android.scientificamerican.activity.fragment.LyricTextFragment;
import dang.android.scientificamerican.activity.fragment.PlayerFragment;

/**
 * Player screen of the playlist's current lesson, with its whole lyric text below.
 */
public class PlayerActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		// This runs only on a fresh start, because after recreation the fragment manager restores
		// both fragments into R.id.player and R.id.lyric_text itself.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.player, new PlayerFragment())
					.add(R.id.lyric_text, new LyricTextFragment()).commit();
	}
}
