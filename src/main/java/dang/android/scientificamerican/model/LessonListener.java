package dang.android.scientificamerican.model;

/**
 * Called by LessonPlaylist after a lesson has been selected and is ready.
 */
public interface LessonListener 
{
	void onLessonSelected(Lesson lesson);
}
