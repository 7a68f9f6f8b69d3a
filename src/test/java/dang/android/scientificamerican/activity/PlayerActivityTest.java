/*
 * Robolectric tests of the player screen, reached as a user would reach it: the launcher goes
 * offline, the Space topic is tapped, and PlayerActivity is built from the intent the launcher
 * tried to start. Every source plays for 20000 ms, and playFor moves the clock so that playback,
 * lyric updates and lesson ends happen without real waiting. The tests cover play and pause, lyric
 * timing, next and previous, seeking, the repeat modes and the volume dialog.
 */
package dang.android.scientificamerican.activity;

import static dang.android.scientificamerican.TestHost.playFor;
import static dang.android.scientificamerican.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.PlayRepeatPrefs;
import dang.android.scientificamerican.R;
import dang.android.scientificamerican.RepeatMode;
import dang.android.scientificamerican.TestHost;
import dang.android.scientificamerican.dialog.PlayModeDialog;
import dang.android.scientificamerican.dialog.VolumeDialog;
import dang.android.scientificamerican.service.ISimplePlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest
{
	private ActivityController<PlayerActivity> controller;
	private PlayerActivity player;
	private ISimplePlayer service;

	/** Opens the Space topic from the launcher, offline, with these lessons' audio on storage. */
	private void openSpace(String... lessonsWithAudio) throws Exception
	{
		// The service and the audio length must be set up before the activity binds and prepares
		// anything.
		TestHost.registerPlayerService();
		TestHost.playableAudio(20000);
		TestHost.putAudio("Space", lessonsWithAudio);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Being offline makes the tap open the player at once, without a download task.
		TestHost.goOffline(main);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) main.findViewById(android.R.id.list)).performItemClick(0);
		// Robolectric only records startActivity, so the recorded intent is used to build the
		// player screen by hand.
		controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		player = controller.get();
		service = ((App) player.getApplication()).getPlayerService();
	}

	@After
	public void leave()
	{
		// Tests that never reached the player screen leave the controller null.
		if (controller != null)
			controller.pause();
	}

	private String text(int id)
	{
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private int background(int id)
	{
		// This returns the resource id the background drawable was created from, which tells which
		// button icon is showing.
		return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private boolean showsLine(String line) throws InterruptedException
	{
		// The lyric view updates through the main looper, so the check idles it for up to about
		// four seconds.
		return waitFor(() -> text(R.id.tv_lrc).equals(line));
	}

	private String currentLesson()
	{
		return ((App) player.getApplication()).getLessonPlaylist().getCurrentLesson().getBaseName();
	}

	@Test
	public void playFollowsTheLyricsAndPauses() throws Exception
	{
		openSpace("space01");
		// Before playing, the line at time 0 (the title) is shown.
		assertEquals("Why Mars Looks Red", text(R.id.tv_lrc));
		assertTrue(text(R.id.textView).startsWith("Why Mars Looks Red\n\nMars is often called the red planet.\n\n"));

		player.findViewById(R.id.btn_play).performClick();
		assertTrue(service.isPlaying());
		assertEquals(R.drawable.btn_pause_bg, background(R.id.btn_play));
		// After 7400 ms, the line started most recently is the one about iron in the soil.
		playFor(7400);
		assertTrue(showsLine("Its soil holds a lot of iron."));
		// Times show as mm:ss with the sub-second part dropped: 7400 ms gives 00:07 and 20000 ms
		// gives 00:20.
		assertEquals("00:07", text(R.id.tv_currenttime));
		assertEquals("00:20", text(R.id.tv_totaltime));
		assertEquals(36, ((SeekBar) player.findViewById(R.id.seekbar)).getProgress());

		player.findViewById(R.id.btn_play).performClick();
		assertFalse(service.isPlaying());
		assertEquals(R.drawable.btn_play_bg, background(R.id.btn_play));
	}

	@Test
	public void theLyricLineIsTheLastOneStartedAtThePosition() throws Exception
	{
		openSpace("space01");
		player.findViewById(R.id.btn_play).performClick();
		// The steps add up: 3000, then 10000, then 14000 ms, and each shows the line that started
		// last before that point.
		playFor(3000);
		assertTrue(showsLine("Mars is often called the red planet."));
		playFor(7000);
		assertTrue(showsLine("Over a long time, the iron has rusted."));
		playFor(4000);
		assertTrue(showsLine("Rust is red, and so the planet looks red to us."));
	}

	@Test
	public void nextAndPreviousSkipLessonsWithoutAudioAndStopAtTheEnds() throws Exception
	{
		// space02 has no audio, so next from space01 skips straight to space03.
		openSpace("space01", "space03");
		player.findViewById(R.id.btn_next).performClick();
		assertEquals("space03", currentLesson());
		assertTrue(service.isPlaying());
		assertTrue(text(R.id.textView).startsWith("What Makes a Star Shine"));

		player.findViewById(R.id.btn_next).performClick();
		// At the last lesson, next shows this toast and stops playback instead of wrapping around.
		assertTrue(ShadowToast.showedToast("No more avaliable lesson to study"));
		assertFalse(service.isPlaying());
		assertEquals("space03", currentLesson());

		player.findViewById(R.id.btn_last).performClick();
		assertEquals("space01", currentLesson());
		assertTrue(service.isPlaying());
		player.findViewById(R.id.btn_last).performClick();
		// At the first lesson, previous likewise stops playback.
		assertFalse(service.isPlaying());
	}

	@Test
	public void seekingMovesPlaybackToThatShareOfTheLesson() throws Exception
	{
		openSpace("space01");
		player.findViewById(R.id.btn_play).performClick();
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekbar);
		bar.setProgress(50);
		// setProgress from code does not end a touch, so onStopTrackingTouch is called directly to
		// apply the seek.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		playFor(1000);
		// 50 is half of the bar, which is 10000 ms of the 20000 ms lesson, and 1000 ms more of
		// playing gives 11000.
		assertEquals(11000, service.getCurrentPosition());
	}

	@Test
	public void theRepeatDialogStoresTheModeAndSetsTheIconAndLooping() throws Exception
	{
		openSpace("space01", "space02");
		player.findViewById(R.id.btn_repeat).performClick();
		PlayModeDialog dialog = (PlayModeDialog) ShadowDialog.getLatestDialog();
		ListView modes = (ListView) dialog.findViewById(R.id.modeList);
		// There are three modes, and item 1 is repeat one.
		assertEquals(3, modes.getAdapter().getCount());
		shadowOf(modes).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(RepeatMode.repeatone, PlayRepeatPrefs.getRepeatMode(player));
		assertEquals(R.drawable.btn_repeatone_bg, background(R.id.btn_repeat));

		player.findViewById(R.id.btn_play).performClick();
		// 25000 ms runs past the 20000 ms end, so only looping can keep space01 playing.
		playFor(25000);
		assertTrue(service.isPlaying());
		assertEquals("space01", currentLesson());
	}

	@Test
	public void atALessonsEndRepeatAllPlaysTheNextAndNoRepeatStops() throws Exception
	{
		openSpace("space01", "space02");
		player.findViewById(R.id.btn_play).performClick();
		// With the mode as it stands here, passing the end of space01 moves on to space02 and
		// keeps playing.
		playFor(21000);
		assertEquals("space02", currentLesson());
		assertTrue(service.isPlaying());

		// The mode is stored in preferences, so it is read at the next lesson end without touching
		// the dialog.
		PlayRepeatPrefs.setRepeatMode(player, RepeatMode.norepeat);
		playFor(21000);
		assertFalse(service.isPlaying());
		assertEquals("space02", currentLesson());
		assertEquals(R.drawable.btn_play_bg, background(R.id.btn_play));
	}

	@Test
	public void theVolumeDialogShowsAndSetsTheMusicVolume() throws Exception
	{
		openSpace("space01");
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set first, so the dialog must start from a known level of 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		player.findViewById(R.id.btn_volume).performClick();
		VolumeDialog dialog = (VolumeDialog) ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.volume_bar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(4, bar.getProgress());

		bar.setProgress(9);
		// Moving the bar writes the music stream volume straight away.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		// The volume key lowers the stream by one step, from 2 to 1, and the bar follows.
		dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1, bar.getProgress());
	}
}
