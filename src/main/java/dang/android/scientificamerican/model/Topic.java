/*
 * Topic record with a name, title and description. The lower-cased name gives the asset names of
 * its icon and lesson list, so the name "Space" gives "space-icon.gif" and "space-lessons.txt",
 * while the name itself, case unchanged, is used as a folder name.
 */
package dang.android.scientificamerican.model;

public class Topic
{
	private String name;
	private String title;
	private String description;

	public Topic()
	{
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconFileName()
	{
		// Throws if the name was never set.
		return this.name.toLowerCase() + "-icon.gif";
	}

	public String getLessonsFileName()
	{
		return this.name.toLowerCase() + "-lessons.txt";
	}
}
