/*
 * Starts the app: it prepares the shared App state, puts the topic list fragment into the content
 * view on a fresh start, and sends Back to a quit confirmation instead of finishing.
 */
package dang.android.scientificamerican.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.UiHelper;
import dang.android.scientificamerican.activity.fragment.TopicListFragment;

/**
 * Launcher: loads the topics, starts the player service and shows the topic list.
 */
public class MainActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((App) getApplication()).initialize();
		// This runs only on a fresh start, because after recreation the fragment manager restores
		// the earlier list itself, and adding it again would stack a second list.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicListFragment()).commit();
	}

	@Override
	public void onBackPressed()
	{
		// There is no call to super, so Back never finishes the activity directly.
		UiHelper.confirmQuit(this);
	}
}
