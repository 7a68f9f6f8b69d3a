/*
 * Fills the text view inherited from TextFragment with the current lesson's full lyrics. It
 * refreshes once the activity exists and again whenever the app's lesson playlist reports a new
 * selection. The listener is added in onCreate and removed in onDestroy.
 */
package dang.android.scientificamerican.activity.fragment;

import android.os.Bundle;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.UiHelper;
import dang.android.scientificamerican.model.Lesson;
import dang.android.scientificamerican.model.LessonListener;

public class LyricTextFragment extends TextFragment implements LessonListener
{
	/* (non-Javadoc)
	 * @see dang.android.scientificamerican.model.LessonListener#onLessonSelected(dang.android.scientificamerican.model.Lesson)
	 */
	@Override
	public void onLessonSelected(Lesson l)
	{
		showCurrentLesson();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((App) getActivity().getApplication()).getLessonPlaylist().addListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		showCurrentLesson();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		((App) getActivity().getApplication()).getLessonPlaylist().removeListener(this);
	}

	public void showCurrentLesson()
	{
		// Nothing happens while isAdded() is false. Lessons that are not ready keep the old text.
		if(isAdded())
		{
			try
			{
				Lesson l=((App) getActivity().getApplication()).getLessonPlaylist().getCurrentLesson();
				// Any exception here, including one from a null current lesson, becomes an error
				// toast instead of escaping.
				if(l.isReady())
				{
					this.setText(l.getLyricsText());
				}
			}
			catch (Exception e)
			{
				UiHelper.showErrorToast(getActivity(), e);
			}
		}
	}	
}
