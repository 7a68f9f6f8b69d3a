/*
 * Reads and writes the playback repeat mode in the app's default shared preferences under the
 * "playRepeatMode" key, storing the enum constant's name.
 */
package dang.android.scientificamerican;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PlayRepeatPrefs 
{
	public static RepeatMode getRepeatMode(Context context)
	{
		// repeatall is the result both when nothing is stored and when the stored name is not a
		// RepeatMode constant, because valueOf then throws and the catch keeps this default.
		RepeatMode value = RepeatMode.repeatall;
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String repeatModeName = preferences.getString("playRepeatMode", RepeatMode.repeatall.toString());
			value = RepeatMode.valueOf(repeatModeName);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return value;
	}
		
	public static void setRepeatMode(Context context, RepeatMode mode) 
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = preferences.edit();
			editor.putString("playRepeatMode", mode.toString());
			// commit writes synchronously; any failure is only printed.
			editor.commit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
