/*
 * Holds the ordered lessons of one topic and a current position. selectLesson checks the index,
 * loads English lyrics from the asset under the topic folder when the lesson isn't ready, and
 * notifies listeners only if the lesson ends up ready. findNextIndex and findPreviousIndex skip
 * lessons that have no local audio file.
 */
package dang.android.scientificamerican.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import dang.android.scientificamerican.util.TimeFormat;

public class LessonPlaylist
{
	private final ArrayList lessons;
	private ArrayList listeners;
	/**
	 * Defaults to 0, so before any selection getCurrentLesson gives the first lesson, and it
	 * throws on an empty list.
	 */
	private int currentIndex;
	private final Topic topic;
	
	public LessonPlaylist(Topic topic, ArrayList lessons)
	{
		this.topic = topic; 
		this.lessons = lessons;
		this.listeners = new ArrayList();
	}
	
	private void notifyListeners()
	{
		Iterator iter = listeners.iterator();
		while(iter.hasNext())
		{
			LessonListener item = (LessonListener)iter.next();
			Lesson current = this.getCurrentLesson();
			item.onLessonSelected(current);
		}
	}
	
	public int getLessonCount()
	{
		return lessons.size();
	}

	public Lesson getLesson(int index)
	{
		return (Lesson)lessons.get(index);
	}
	
	public void selectLesson(Context context, int index) throws Exception
	{
		if(index<0||index>=lessons.size())
			throw new Exception("Invalid index : " + index);
		
		// The index is stored before loading, so even if loading fails the current lesson has
		// moved to it.
		this.currentIndex = index;
		//prepare lyrics
		Lesson lesson = this.getCurrentLesson();
		// Lyrics load only once; a lesson that already has a local path and lyrics skips the asset
		// read.
		if(!lesson.isReady())
		{
			String language = "en";
			try
			{
				// Topic "Space" and base "ep01" read the asset "Space/ep01.lrc".
				String filename = topic.getName()+"/"+lesson.getLyricsPath(language);
				String lyrics = TimeFormat.readAsset(context, filename);
				LyricsParser parser = new LyricsParser();
				// If parsing fails, no lyrics are stored and the readiness check below throws.
				if(parser.parseUtf8(lyrics))
				{
					lesson.putLyrics(language, parser.getLines());
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}
		}
		// A missing local audio file also fails here, even when the lyrics loaded.
		if(!lesson.isReady())
			throw new Exception("Lesson resource is not ready: " + lesson.getTitle());
		this.notifyListeners();
	}
	
	public void addListener(LessonListener listener)
	{
		if(this.listeners.contains(listener)==false)
			this.listeners.add(listener);	
	}
	
	public Lesson getCurrentLesson()
	{
		return this.getLesson(currentIndex);
	}
	
	public void removeListener(LessonListener listener)
	{
		this.listeners.remove(listener);
	}
	
	public int findPreviousIndex()
	{
		int index = -1;
		// Returns -1 at the first lesson or when no earlier lesson has a local file; with current
		// index 3 and only lesson 1 local, it returns 1.
		if(currentIndex!=0)
		{
			int tempindex = currentIndex - 1;
			while(tempindex>=0)
			{
				if(this.getLesson(tempindex).hasLocalFile())
				{
					index = tempindex;
					break;
				}
				tempindex -= 1;
			}
		}
		return index;
	}
	
	public int findNextIndex()
	{
		int index = -1;
		// Mirrors findPreviousIndex but scans forward; returns -1 at the last lesson or when no
		// later lesson has a local file.
		if(currentIndex<lessons.size()-1)
		{
			int tempindex = currentIndex + 1;
			while(tempindex<lessons.size())
			{
				if(this.getLesson(tempindex).hasLocalFile())
				{
					index = tempindex;
					break;
				}
				tempindex += 1;
			}	
		}
		return index;
	}
}
