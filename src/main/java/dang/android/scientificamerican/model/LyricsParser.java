/*
 * Parses lrc-style lyric text into LyricLine objects. parseUtf8 encodes the string and re-reads it
 * through parseStream, which starts a fresh list on each call. If parsing fails, getLines still
 * holds the lines parsed before the error.
 */
package dang.android.scientificamerican.model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import dang.android.scientificamerican.util.TimeFormat;

public class LyricsParser {
	/**
	 * Null until the first parse.
	 */
	private ArrayList lines;

	public LyricsParser() {
	}

	public ArrayList getLines() {
		return this.lines;
	}

	// Each non-empty line: "[time]text"
	public boolean parseStream(InputStream instream, String charset) {
		boolean result = false;
		try {
			this.lines = new ArrayList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					instream, charset));
			String line = null;
			while (true) {
				line = reader.readLine();
				if (line == null)
					break;
				if (line.trim().length() == 0)
					continue;
				
				// Without "[", indexOf gives -1, so timeStarts is 0; without "]", substring throws
				// and the whole parse returns false.
				int timeStarts = line.indexOf("[") + 1;
				int timeEnds = line.indexOf("]");
				// "[00:12.50] Hello" gives the time string "00:12.50" and the text "Hello"; only
				// the first bracket pair is read, so later tags stay in the text.
				String sTime = line.substring(timeStarts, timeEnds);
				String text = line.substring(line.indexOf("]") + 1);
				LyricLine oneLine = new LyricLine();
				oneLine.setTime(TimeFormat.parseTime(sTime));
				oneLine.setText(text.trim());
				this.lines.add(oneLine);
			}
			reader.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean parseUtf8(String text) {
		return this.parseWithCharset(text, "UTF-8");
	}

	public boolean parseWithCharset(String text, String charset) {
		boolean result = false;
		try {
			ByteArrayInputStream instream = new ByteArrayInputStream(text
					.getBytes(charset));
			result = this.parseStream(instream, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
