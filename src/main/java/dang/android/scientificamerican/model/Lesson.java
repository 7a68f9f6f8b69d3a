/*
 * Serializable lesson record holding a title, a base file name from which the mp3 and lrc names
 * are built, an optional local audio path, and parsed lyric lines keyed by language code. A lesson
 * counts as ready once it has a local path and lyrics in at least one language.
 */
package dang.android.scientificamerican.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Lesson implements Serializable
{
	public Lesson()
	{
		lyricsByLanguage = new HashMap();
	}
	
	/**
	 * Raw map from language code to an ArrayList of LyricLine.
	 */
	private HashMap lyricsByLanguage;
	private String title;
	private String baseName;
	private String localPath;
	
	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public void putLyrics(String language, ArrayList lines)
	{
		lyricsByLanguage.put(language, lines);
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList getEnglishLyrics()
	{
		return (ArrayList)this.lyricsByLanguage.get("en");
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public String getLyricsText() {
		StringBuffer buffer = new StringBuffer();
		// Throws NullPointerException if English lyrics were never loaded.
		ArrayList lines = getEnglishLyrics();
		Iterator iter = lines.iterator();
		while(iter.hasNext())
		{
			LyricLine item = (LyricLine)iter.next();
			buffer.append(item.getText());
			// Adds a blank line after each lyric line: lines "A" and "B" give "A\n\nB\n\n".
			buffer.append("\n\n");
		}
		return buffer.toString();
	}

	public String getLyricsPath(String language)
	{
		if(language==null || language.equals("en"))
			return this.getLrcFileName();
		// Other languages append the code directly to the base name: base "lesson1" and "vi" give
		// "lesson1vi.lrc".
		return baseName + language + ".lrc";
	}
	
	public String getLocalPath()
	{
		return localPath;
	}

	public boolean hasLocalFile()
	{
		return localPath!=null;
	}

	public boolean isReady() {
		// Lyrics in any language count, not only English.
		return this.localPath!=null && this.lyricsByLanguage.size()>0;
	}
	
	public String getMp3FileName()
	{
		return baseName + ".mp3";
	}

	public String getLrcFileName()
	{
		return baseName + ".lrc";
	}
}
