/*
 * Callback contract App uses to tell listeners that playback progressed or ended; neither call
 * carries data.
 */
package dang.android.scientificamerican;

public interface PlaybackListener 
{
	void onPlaybackUpdated();
	void onPlaybackEnded();
}
