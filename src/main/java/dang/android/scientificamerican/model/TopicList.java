/*
 * Index-based access to the parsed topics; getTopic throws for an index outside 0 to count minus
 * one.
 */
package dang.android.scientificamerican.model;

import java.util.ArrayList;

public class TopicList
{
	public TopicList(ArrayList topics)
	{
		this.topics = topics;
	}
	
	private final ArrayList topics;
	
	public int getTopicCount()
	{
		return topics.size();
	}

	public Topic getTopic(int index)
	{
		return (Topic)topics.get(index);
	}
}
