/*
 * One timed lyric line: the value TimeFormat.parseTime returns for its bracketed time, and the
 * trimmed text after the bracket.
 */
package dang.android.scientificamerican.model;

public class LyricLine
{
	private long time;

	private String text;

	public LyricLine()
	{
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public void setText(String value)
	{
		this.text = value;
	}
	
	public String getText()
	{
		return this.text;
	}
}
