/*
 * Application-wide state holder: it loads the topic list from the "topics.txt" asset, builds a
 * lesson playlist for a chosen topic with local audio attached, starts and binds the player
 * service, and forwards playback events to registered listeners. Until initialize runs,
 * getTopicList and getPlayerService return null. The player service field is filled in later, when
 * PlayerServiceConnection receives the binding. loadLessonList replaces the playlist and current
 * topic only when parsing succeeds; any failure is just logged and leaves the earlier state in
 * place.
 */
package dang.android.scientificamerican;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;

import dang.android.scientificamerican.model.Lesson;
import dang.android.scientificamerican.model.LessonListParser;
import dang.android.scientificamerican.model.LessonPlaylist;
import dang.android.scientificamerican.model.ResourceManager;
import dang.android.scientificamerican.model.Topic;
import dang.android.scientificamerican.model.TopicList;
import dang.android.scientificamerican.model.TopicListParser;
import dang.android.scientificamerican.util.TimeFormat;
import dang.android.scientificamerican.service.ISimplePlayer;
import dang.android.scientificamerican.service.SimplePlayerService;

import java.util.ArrayList;
import java.util.Iterator;

public class App extends Application 
{
	/**
	 * Raw list of PlaybackListener; addPlaybackListener keeps entries unique.
	 */
	private ArrayList playbackListeners = new ArrayList();
	private TopicList topicList;
	private LessonPlaylist lessonPlaylist;
	private Topic currentTopic;

	/**
	 * Package-visible so PlayerServiceConnection can set it on connect and clear it on disconnect;
	 * it stays null until binding completes.
	 */
	ISimplePlayer playerService;
	
	public App()
	{
		
	}
	
	private void loadTopics()
	{
		// Loads only once; a failed parse leaves topicList null, so the next call tries again.
		if(this.topicList==null)
		{
			try
			{
				String text = TimeFormat.readAsset(getApplicationContext(), "topics.txt");
				
				TopicListParser parser = new TopicListParser();
				// Returns false if a header line lacks " - " or has no description line after it;
				// then no list is stored.
				if(parser.parseUtf8(text))
				{
					this.topicList = new TopicList(parser.getTopics());
				}
				else
				{
					UiHelper.logError(new Exception("Error occured while getting topic list"));
				}
			}
			catch(Exception exp)
			{
				UiHelper.logError(exp);
			}
		}
	}
	
	private void bindPlayerService()
	{
		// playerService is set only in the connection callback, so a second call before that
		// callback would start and bind again.
		if(playerService==null)
		{
			Intent intent = new Intent(getApplicationContext(), SimplePlayerService.class);
			// Starting the service as well as binding lets it keep running apart from the binding
			// until stopService is called in unbindPlayerService.
			getApplicationContext().startService(intent);
			
			ServiceConnection conn = new PlayerServiceConnection(this);

			getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}
	
	private void unbindPlayerService()
	{
		// If binding never completed, the service is not stopped here.
		if(playerService!=null)
		{
			Intent intent = new Intent(getApplicationContext(), SimplePlayerService.class);
			getApplicationContext().stopService(intent);
		}
	}
	
	public void initialize()
	{
		loadTopics();
		bindPlayerService();
	}
	
	@Override
	public void onCreate() 
	{
	}

	@Override
	public void onTerminate() 
	{
	}
	
	/**
	 * UiHelper.exitApp also calls this directly just before the process exits.
	 */
	@Override
	public void finalize()
	{
		unbindPlayerService();
	}

	public void notifyPlaybackEnded(MediaPlayer player)
	{
		Iterator iter = this.playbackListeners.iterator();
		while(iter.hasNext())
		{
			PlaybackListener item = (PlaybackListener)iter.next();
			item.onPlaybackEnded();
		}
	}
	
	/**
	 * percent and millisecond are not passed on; listeners only learn that an update happened.
	 */
	public void notifyPlaybackUpdated(MediaPlayer player, int percent, int millisecond) 
	{
		Iterator iter = this.playbackListeners.iterator();
		while(iter.hasNext())
		{
			PlaybackListener item = (PlaybackListener)iter.next();
			item.onPlaybackUpdated();
		}
	}
	
	public void loadLessonList(Topic topic)
	{
		try
		{
			String text = TimeFormat.readAsset(getApplicationContext(), topic.getLessonsFileName());
			
			LessonListParser parser = new LessonListParser();
			if(parser.parseUtf8(text))
			{
				ArrayList lessons = parser.getLessons();
				ResourceManager rm = new ResourceManager();
				// A lesson gets a local path only if its mp3 exists on storage; lessons without
				// one stay in the list, and the playlist's next and previous search skips them.
				Iterator iter = lessons.iterator();
				while(iter.hasNext())
				{
					Lesson item = (Lesson)iter.next();
					rm.attachLocalAudio(topic, item);
				}

				// getLessons returns the same list changed above, so the playlist holds lessons
				// that already have their local paths.
				this.lessonPlaylist = new LessonPlaylist(topic, parser.getLessons());
				this.currentTopic = topic;
			}
			else
			{
				UiHelper.logError(new Exception("Error occured while getting lesson list"));
			}
		}
		catch(Exception exp)
		{
			UiHelper.logError(exp);
		}
	}
	
	public void addPlaybackListener(PlaybackListener listener)
	{
		// A repeated registration is ignored, so each listener is notified once per event.
		if(this.playbackListeners.contains(listener)==false)
			this.playbackListeners.add(listener);	
	}

	public TopicList getTopicList()
	{
		return this.topicList;
	}

	public void removePlaybackListener(PlaybackListener listener)
	{
		this.playbackListeners.remove(listener);
	}

	public Topic getCurrentTopic() {
		return currentTopic;
	}

	public LessonPlaylist getLessonPlaylist() {
		return lessonPlaylist;
	}

	public ISimplePlayer getPlayerService()
	{
		return playerService;
	}
}
