/*
 * Playback screen that drives the app's remote player service from its buttons and seek bar and
 * mirrors the service's state in the UI. The playing flag is shared with LyricSyncTask and
 * LyricHandler. While it is true, a background thread posts lyric indices and updateProgress
 * reschedules itself every 300 ms. Clearing it in pause, stop or onPause ends both loops. Lesson
 * changes arrive through the playlist listener, and the end of playback is routed by the saved
 * repeat mode. The service and playlist come from the App object in onCreate, so they are null
 * before it runs.
 */
package dang.android.scientificamerican.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.PlayRepeatPrefs;
import dang.android.scientificamerican.PlaybackListener;
import dang.android.scientificamerican.R;
import dang.android.scientificamerican.RepeatMode;
import dang.android.scientificamerican.UiHelper;
import dang.android.scientificamerican.util.TimeFormat;
import dang.android.scientificamerican.model.Lesson;
import dang.android.scientificamerican.model.LessonListener;
import dang.android.scientificamerican.model.LessonPlaylist;
import dang.android.scientificamerican.model.LyricLine;
import dang.android.scientificamerican.service.ISimplePlayer;

public class PlayerFragment extends Fragment implements View.OnClickListener, LessonListener, PlaybackListener
{

	private Button playButton;
	private Button lastButton;
	private Button nextButton;
	private Button volumeButton;
	private Button repeatButton;
	TextView lyricView;

	private TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar seekBar;
	/**
	 * Set true only in startPlayback and onResume; the lyric thread and the progress refresh keep
	 * running only while it stays true.
	 */
	boolean playing = false;
	private App app = null;
	ISimplePlayer playbackService = null;
	private LessonPlaylist playlistManager = null;
	/**
	 * Lesson whose lyrics LyricSyncTask searches and showLyric displays; set by loadLesson and
	 * onLessonSelected.
	 */
	Lesson currentLesson = null;
	/**
	 * Built with the fragment, so its messages are handled on the thread that constructed the
	 * fragment.
	 */
	Handler handler = new LyricHandler(this);

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_volume:
				showVolumeDialog();
				break;
			case R.id.btn_last:
				playPreviousLesson();
				break;
			case R.id.btn_next:
				playNextLesson();
				break;
			case R.id.btn_play:
				togglePlayPause();
				break;
			case R.id.btn_repeat:
				showPlayModeDialog();
				break;
			default:
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_player, container, false);
		lastButton = (Button) view.findViewById(R.id.btn_last);
		lastButton.setOnClickListener(this);
		playButton = (Button) view.findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);
		nextButton = (Button) view.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		volumeButton = (Button) view.findViewById(R.id.btn_volume);
		volumeButton.setOnClickListener(this);
		repeatButton = (Button) view.findViewById(R.id.btn_repeat);
		repeatButton.setOnClickListener(this);
		// onCreate has already run at this point, so playbackService is set when the looping flag
		// is pushed to it.
		updateRepeatIcon();
		
		lyricView = (TextView) view.findViewById(R.id.tv_lrc);
		currentTimeView = (TextView) view.findViewById(R.id.tv_currenttime);
		totalTimeView = (TextView) view.findViewById(R.id.tv_totaltime);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));
		return view;
	}

	@Override
	public void onPlaybackEnded()
	{
		try
		{
			// In repeatone mode neither branch runs; that mode relies on the looping flag set in
			// updateRepeatIcon.
			RepeatMode mode = PlayRepeatPrefs.getRepeatMode(getActivity());
			if (mode == RepeatMode.repeatall)
				selectNext();
			else if (mode == RepeatMode.norepeat)
				this.stopPlayback();
		}
		catch (Exception e)
		{
			UiHelper.showErrorToast(getActivity(), e);
		}
	}

	@Override
	public void onPlaybackUpdated()
	{

	}

	private void selectPrevious() throws Exception
	{
		// A negative index means there is no lesson to move to, so the user is told and playback
		// stops. Otherwise only the playlist selection changes here.
		int index = playlistManager.findPreviousIndex();
		if (index > -1)
		{
			playlistManager.selectLesson(getActivity(), index);
		}
		else
		{
			UiHelper.showToast(getActivity(), "No more avaliable lesson to study");
			stopPlayback();
		}
	}

	private void selectNext() throws Exception
	{
		int index = playlistManager.findNextIndex();
		if (index > -1)
		{
			playlistManager.selectLesson(getActivity(), index);
		}
		else
		{
			UiHelper.showToast(getActivity(), "No more avaliable lesson to study");
			stopPlayback();
		}

	}

	/**
	 * playing must be true before the thread starts, or its loop exits at once, and before
	 * updateProgress, which schedules the next tick only while playing. Each call starts a new
	 * lyric thread.
	 */
	private void startPlayback() throws RemoteException
	{
		playButton.setBackgroundResource(R.drawable.btn_pause_bg);
		playbackService.start();
		playing = true;
		new Thread(new LyricSyncTask(this)).start();
		updateProgress();
	}

	private void pausePlayback() throws RemoteException
	{
		playButton.setBackgroundResource(R.drawable.btn_play_bg);
		// Clearing the flag stops the lyric thread after its current sleep and stops the progress
		// reposting.
		playing = false;
		playbackService.pause();
	}

	private void stopPlayback() throws RemoteException
	{
		playButton.setBackgroundResource(R.drawable.btn_play_bg);
		playing = false;
		playbackService.stop();
	}

	/**
	 * update progress
	 * 
	 * @throws RemoteException
	 */
	final void updateProgress() throws RemoteException
	{

		if (this.playing)
		{// playing

			int currentPosition = playbackService.getCurrentPosition();
			int duration = playbackService.getDuration();

			// A zero duration skips the update and also skips rescheduling, so the refresh loop
			// ends until something calls updateProgress again.
			if (duration != 0)
			{
				// Maps the position onto the bar's scale, multiplying first to keep integer
				// precision. For example, max 100, position 30000 and duration 120000 give
				// 100*30000/120000 = 25. The product is an int, so it must stay below 2^31.
				int progress = seekBar.getMax() * currentPosition / duration;
				seekBar.setProgress(progress);
				currentTimeView.setText(TimeFormat.formatTime(currentPosition));
				totalTimeView.setText(TimeFormat.formatTime(duration));
				// Message 0 returns through LyricHandler, which calls this method again, giving a
				// refresh about every 300 ms.
				handler.sendMessageDelayed(handler.obtainMessage(0), 300L);
			}
		}
	}

	private void loadLesson()
	{
		try
		{
			currentLesson = playlistManager.getCurrentLesson();
			// Only sets the source and starts nothing, unlike onLessonSelected; a lesson that is
			// not ready leaves the service untouched.
			if (currentLesson.isReady())
			{
				lyricView.setText(currentLesson.getTitle());
				seekBar.setProgress(0);
				playbackService.setSource(currentLesson.getLocalPath());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			UiHelper.showLongToast(getActivity(), "Error to play");
		}
	}

	void showLyric(int index)
	{
		// Ignored when not playing; the size check drops an index that lies beyond the current
		// lesson's lyric list.
		if (playing)
		{
			// display line
			if (currentLesson.getEnglishLyrics().size() > index)
			{
				lyricView.setText(((LyricLine) currentLesson.getEnglishLyrics().get(index)).getText());
			}
		}
	}

	private void togglePlayPause()
	{
		try
		{
			// Decides from the service's own state rather than the playing flag, which onPause
			// clears while audio may keep going.
			if (playbackService.isPlaying())
				pausePlayback();
			else
				startPlayback();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	private void playNextLesson()
	{
		try
		{
			selectNext();
		}
		catch (Exception e)
		{
			UiHelper.showToast(getActivity(), "Error to play next lesson");
		}
	}

	private void playPreviousLesson()
	{
		try
		{
			selectPrevious();
		}
		catch (Exception e)
		{
			UiHelper.showToast(getActivity(), "Error to play previous lesson");
		}
	}

	private void showVolumeDialog()
	{
		UiHelper.showVolumeDialog(getActivity());
	}

	private void showPlayModeDialog()
	{
		UiHelper.showPlayModeDialog(getActivity(), new DismissListener(this));
	}

	/**
	 * Any mode other than norepeat and repeatone gets the repeatall icon. The service is told to
	 * loop only in repeatone. DismissListener also calls this after the mode dialog closes.
	 */
	final void updateRepeatIcon()
	{
		RepeatMode mode = PlayRepeatPrefs.getRepeatMode(getActivity());
		if (mode == RepeatMode.norepeat)
			this.repeatButton.setBackgroundResource(R.drawable.btn_norepeat_bg);
		else if (mode == RepeatMode.repeatone)
			this.repeatButton.setBackgroundResource(R.drawable.btn_repeatone_bg);
		else
			// repeatall
			this.repeatButton.setBackgroundResource(R.drawable.btn_repeatall_bg);

		try
		{
			playbackService.setLooping(mode == RepeatMode.repeatone);
		}
		catch (RemoteException e)
		{

			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (App) this.getActivity().getApplication();
		playbackService = app.getPlayerService();
		playlistManager = app.getLessonPlaylist();
		app.addPlaybackListener(this);
		// Both registrations are undone in onDestroy(), so they must stay paired.
		playlistManager.addListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadLesson();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			// Restarts the UI loops that onPause stopped if the service kept playing in between;
			// unlike startPlayback, it does not call start on the service.
			if (playbackService.isPlaying())
			{
				playButton.setBackgroundResource(R.drawable.btn_pause_bg);
				playing = true;
				new Thread(new LyricSyncTask(this)).start();
				updateProgress();
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Only the flag is cleared, so the lyric thread and the progress refresh stop while the
		// service keeps playing.
		playing = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		app.removePlaybackListener(this);
		playlistManager.removeListener(this);
	}

	@Override
	public void onLessonSelected(Lesson lesson)
	{
		try
		{
			currentLesson = lesson;
			// currentLesson changes even when the lesson is not ready, and the old source then
			// keeps playing. Otherwise the service is stopped, given the new source and started
			// again, which also restarts the lyric thread and the progress loop.
			if (currentLesson.isReady())
			{
				lyricView.setText(currentLesson.getTitle());
				seekBar.setProgress(0);
				stopPlayback();
				playbackService.setSource(currentLesson.getLocalPath());
				startPlayback();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			UiHelper.showLongToast(getActivity(), "Error to play");
		}
	}

}
