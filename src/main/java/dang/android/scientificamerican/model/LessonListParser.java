/*
 * Turns the text of a lesson list into Lesson objects that have a base name and a title. parseUtf8
 * encodes the string and reads it back line by line through parseStream. Lessons build up across
 * calls on the same parser.
 */
package dang.android.scientificamerican.model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LessonListParser 
{
	private ArrayList lessons = new ArrayList();
	
	public ArrayList getLessons()
	{
		return this.lessons;
	}
	
	// Each non-empty line: "<baseName> - <title>"
	public boolean parseStream(InputStream instream, String charset)
	{
		boolean result = false;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream, charset));
			String line = null;
			while(true)
			{
				line = reader.readLine();
				if(line==null)
					break;
				if(line.trim().length()>0)
				{
					// A non-blank line without " - " makes indexOf return -1 and substring throw,
					// so parsing stops and returns false; lessons read before that line stay in
					// the list.
					String baseName = line.substring(0, line.indexOf(" - "));
					// "ep01 - The Moon" gives base "ep01" and title "The Moon"; only the first " -
					// " splits the line.
					String title = line.substring(line.indexOf(" - ")+3);
					Lesson lesson = new Lesson();
					lesson.setBaseName(baseName.trim());
					lesson.setTitle(title.trim());
					this.lessons.add(lesson);
				}
			}
			reader.close();
			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean parseUtf8(String text)
	{
		return this.parseWithCharset(text, "UTF-8");
	}
	
	public boolean parseWithCharset(String text, String charset)
	{
		boolean result = false;
		try
		{
			// An unsupported charset name throws here, and the result is false.
			ByteArrayInputStream instream = new ByteArrayInputStream(text.getBytes(charset));
			result = this.parseStream(instream, charset);
		}
		catch (Exception e)
		{
		}
		return result;
	}
}
