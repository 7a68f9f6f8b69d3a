package dang.android.scientificamerican.activity.fragment;

import android.os.Bundle;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.UiHelper;
import dang.android.scientificamerican.model.Lesson;
import dang.android.scientificamerican.model.LessonListener;

/**
 * Shows the full lyric text of the playlist's current lesson and refreshes it whenever another
 * lesson is selected.
 */
public class LyricTextFragment extends TextFragment implements LessonListener
{
	/* (non-Javadoc)
	 * @see dang.android.scientificamerican.model.LessonListener#onLessonSelected(dang.android.scientificamerican.model.Lesson)
	 */
	@Override
	public void onLessonSelected(Lesson l)
	{
		// The passed lesson is ignored, and the playlist's current lesson is reread instead.
		showCurrentLesson();
	}

	@Override
	public void b(Bundle savedInstanceState)
	{
		super.b(savedInstanceState);
		((App) c().getApplication()).getLessonPlaylist().addListener(this);
	}

	@Override
	public void c(Bundle savedInstanceState)
	{
		super.c(savedInstanceState);
		showCurrentLesson();
	}

	@Override
	public void m()
	{
		super.m();
		((App) c().getApplication()).getLessonPlaylist().removeListener(this);
	}

	public void showCurrentLesson()
	{
		// Nothing happens while e() is false. Lessons that are not ready keep the old text.
		if(e())
		{
			try
			{
				Lesson l=((App) c().getApplication()).getLessonPlaylist().getCurrentLesson();
				if(l.isReady())
				{
					this.setText(l.getLyricsText());
				}
			}
			catch (Exception e)
			{
				UiHelper.showErrorToast(c(), e);
			}
		}
	}	
}
