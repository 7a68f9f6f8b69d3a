/*
 * Builds Topic objects from topic list text in which each topic takes two lines, a header and then
 * a description. Topics build up across calls on the same parser, and parseUtf8 passes through
 * parseWithCharset to parseStream.
 */
package dang.android.scientificamerican.model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TopicListParser 
{
	private ArrayList topics = new ArrayList();
	
	public ArrayList getTopics()
	{
		return this.topics;
	}
	
	// Each topic: a "<name> - <title>" line followed by a description line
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
					// A header without " - " throws here and the parse returns false, keeping the
					// topics added before it.
					String name = line.substring(0, line.indexOf(" - "));
					String title = line.substring(line.indexOf(" - ")+3);
					// The line after a header is always taken as the description, even if blank; a
					// header on the last line gives null, trim throws, and the parse fails.
					String description = reader.readLine();
					
					Topic topic = new Topic();
					topic.setName(name.trim());
					topic.setTitle(title.trim());
					// "Space - Space Science" followed by "About stars" gives name "Space", title
					// "Space Science" and description "About stars".
					topic.setDescription(description.trim());
					
					this.topics.add(topic);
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
