package dang.android.scientificamerican.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.UiHelper;
import dang.android.scientificamerican.activity.PlayerActivity;
import dang.android.scientificamerican.model.Lesson;
import dang.android.scientificamerican.model.LessonPlaylist;
import dang.android.scientificamerican.model.ResourceManager;
import dang.android.scientificamerican.model.Topic;
import dang.android.scientificamerican.util.DownloadTask;
import dang.android.scientificamerican.util.NetworkChecker;

/**
 * Lists the topics; tapping one loads its lessons, downloads the missing audio and opens the
 * player on the first lesson that has audio.
 */
public class TopicListFragment extends ListFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new TopicListAdapter(this, getLayoutInflater(savedInstanceState)));
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id)
	{
		final Topic topic = (Topic) getListAdapter().getItem(position);
		final App app = (App) getActivity().getApplication();
		app.loadLessonList(topic);

		// URL and destination pairs, as DownloadTask takes them, for each lesson without audio.
		ResourceManager rm = new ResourceManager();
		LessonPlaylist playlist = app.getLessonPlaylist();
		ArrayList<String> pairs = new ArrayList<String>();
		for (int i = 0; i < playlist.getLessonCount(); i++)
		{
			Lesson lesson = playlist.getLesson(i);
			if (!lesson.hasLocalFile())
			{
				// Same relative path on the server and on storage; for example, topic Health and
				// lesson health01 give Health/health01.mp3.
				String file = topic.getName() + "/" + lesson.getMp3FileName();
				pairs.add(rm.buildDownloadUrl(file));
				pairs.add(rm.resolveLocalPath(file));
			}
		}
		// Nothing is missing, so the player opens straight away with no network check.
		if (pairs.isEmpty())
		{
			openPlayer();
		}
		else if (!NetworkChecker.isNetworkAvailable(getActivity()))
		{
			UiHelper.showLongToast(getActivity(), "No network available, the lessons can not be downloaded.");
			openPlayer();
		}
		else
		{
			// Prepared before the task starts, which writes the files below it.
			rm.prepareRootFolder();
			DownloadTask task = new DownloadTask(getActivity(), "Downloading lessons...")
			{
				@Override
				protected void dismissProgress(Boolean result)
				{
					super.dismissProgress(result);
					// Loaded again so that the downloaded files are attached to their lessons.
					app.loadLessonList(topic);
					// A failed download still reaches openPlayer, which picks a lesson that has
					// audio or shows its error.
					if (!result)
						UiHelper.showLongToast(getActivity(), "Failed to download the lessons, please try again later.");
					openPlayer();
				}
			};
			// The cast makes the array the whole argument list, so each string is one task
			// parameter.
			task.execute((Object[]) pairs.toArray(new String[pairs.size()]));
		}
	}

	/**
	 * Picks the first lesson if it has audio, else the next one that has audio, and opens the
	 * player. Any failure, including no lesson with audio, ends in an error toast and no player.
	 */
	private void openPlayer()
	{
		try
		{
			LessonPlaylist playlist = ((App) getActivity().getApplication()).getLessonPlaylist();
			// findNextIndex gives -1 when no lesson has audio, and selectLesson then throws.
			int index = playlist.getLesson(0).hasLocalFile() ? 0 : playlist.findNextIndex();
			playlist.selectLesson(getActivity(), index);
			startActivity(new Intent(getActivity(), PlayerActivity.class));
		}
		catch (Exception e)
		{
			UiHelper.showErrorToast(getActivity(), e);
		}
	}
}
