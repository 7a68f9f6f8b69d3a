/*
 * Plain JUnit tests, with no Android runtime, of the three line-based text parsers and of
 * TimeFormat, covering input that parses and input that is refused.
 */
package dang.android.scientificamerican.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dang.android.scientificamerican.util.TimeFormat;

public class ParsersTest
{
	@Test
	public void topicsAreAHeadingLineAndADescriptionLine()
	{
		TopicListParser parser = new TopicListParser();
		// Each topic is a "Name - Title" heading followed by a description line, with blank lines
		// between topics. The lessons file name is built from the lower-cased name.
		assertTrue(parser.parseUtf8("Space - Space and Stars\nAbout the sky.\n\nHealth - The Body\nAbout us.\n"));
		assertEquals(2, parser.getTopics().size());
		Topic topic = (Topic) parser.getTopics().get(1);
		assertEquals("Health", topic.getName());
		assertEquals("The Body", topic.getTitle());
		assertEquals("About us.", topic.getDescription());
		assertEquals("health-lessons.txt", topic.getLessonsFileName());

		// A heading without a description line fails, and so does a heading without the " - "
		// separator.
		assertFalse(new TopicListParser().parseUtf8("Space - Space and Stars\n"));
		assertFalse(new TopicListParser().parseUtf8("Space and Stars\nAbout the sky.\n"));
	}

	@Test
	public void lessonsAreABaseNameAndATitle()
	{
		LessonListParser parser = new LessonListParser();
		// Only the first " - " splits the line, so the title keeps its own dash, and a blank line
		// between lessons is skipped.
		assertTrue(parser.parseUtf8("ep01 - First - Part One\n\nep02 - Second\n"));
		Lesson lesson = (Lesson) parser.getLessons().get(0);
		assertEquals("ep01", lesson.getBaseName());
		assertEquals("First - Part One", lesson.getTitle());
		assertEquals("ep01.mp3", lesson.getMp3FileName());
		assertEquals(2, parser.getLessons().size());

		assertFalse(new LessonListParser().parseUtf8("ep03 without a title\n"));
	}

	@Test
	public void lyricLinesCarryTheirTimeInMilliseconds()
	{
		LyricsParser parser = new LyricsParser();
		// The time is [mm:ss.hh]: 01:02.50 gives 62000 + 500 = 62500 ms. The space after the
		// bracket is dropped, while brackets inside the text stay.
		assertTrue(parser.parseUtf8("[00:00.00]Title\n\n[01:02.50] A line [with] brackets\n"));
		LyricLine line = (LyricLine) parser.getLines().get(1);
		assertEquals(62500, line.getTime());
		assertEquals("A line [with] brackets", line.getText());
		// Formatting drops the sub-second part, so 62500 ms gives 01:02.
		assertEquals("01:02", TimeFormat.formatTime(62500));

		assertFalse(parser.parseUtf8("[00:01.00 no closing bracket\n"));
		// Both a missing closing bracket and a time without hundredths make parsing fail.
		assertFalse(parser.parseUtf8("[1:02]no hundredths\n"));
	}
}
