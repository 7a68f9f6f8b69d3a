/*
 * Tests SimplePlayerService as the app reaches it, with App binding the registered service and
 * handing out its ISimplePlayer. One path is given 3000 ms of media. A listener counts
 * onPlaybackEnded, to show that the end of media travels from the service through App to the
 * listeners.
 */
package dang.android.scientificamerican.service;

import static dang.android.scientificamerican.TestHost.playFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.PlaybackListener;
import dang.android.scientificamerican.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerServiceTest
{
	private App app;
	private ISimplePlayer player;
	private int ended;

	@Before
	public void bindThroughApp()
	{
		// Robolectric's MediaPlayer needs media info for a data source before it can prepare that
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/audio/a.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		TestHost.registerPlayerService();
		app = (App) RuntimeEnvironment.getApplication();
		// initialize binds the service, and idling the looper delivers the connection, so
		// getPlayerService is set on the next line.
		app.initialize();
		shadowOf(Looper.getMainLooper()).idle();
		player = app.getPlayerService();
		app.addPlaybackListener(new PlaybackListener()
		{
			public void onPlaybackUpdated()
			{
			}

			public void onPlaybackEnded()
			{
				ended++;
			}
		});
	}

	@Test
	public void playsASourceAndReportsItsEndThroughApp() throws Exception
	{
		// With no source set yet, the duration answers 0 instead of asking MediaPlayer.
		assertEquals(0, player.getDuration());
		player.setSource("/audio/a.mp3");
		player.start();
		playFor(1000);
		assertTrue(player.isPlaying());
		assertEquals(1000, player.getCurrentPosition());
		assertEquals(3000, player.getDuration());
		// 1000 + 2500 ms passes the 3000 ms end, so playback stops and the end is reported exactly
		// once.
		playFor(2500);
		assertFalse(player.isPlaying());
		assertEquals(1, ended);
	}

	@Test
	public void startAfterStopPlaysTheSourceAgainFromItsBeginning() throws Exception
	{
		player.setSource("/audio/a.mp3");
		player.start();
		playFor(1500);
		player.stop();
		assertFalse(player.isPlaying());
		// Start after stop prepares the player again and seeks to 0, so 500 ms later the position
		// is 500 and not 2000.
		player.start();
		playFor(500);
		assertTrue(player.isPlaying());
		assertEquals(500, player.getCurrentPosition());
	}
}
