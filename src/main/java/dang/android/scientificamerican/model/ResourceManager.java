package dang.android.scientificamerican.model;

import java.io.File;

import dang.android.scientificamerican.util.StoragePaths;

public class ResourceManager
{
	/**
	 * Folder under the storage root holding one subfolder per topic name.
	 */
	public String rootFolder = "ScientificAmerican"; 

	private StoragePaths storage;
	
	public ResourceManager() 
	{
		this.storage = new StoragePaths(); 
	}
	
	public String buildDownloadUrl(String fileName)
	{
		// The server's base URL is a setting (a system property) whose default is its address.
		return System.getProperty("scientificamerican.downloadUrl", "http://203.0.113.10/download2/scientificamerican/") + fileName;
	}
	
	public void prepareRootFolder()
	{
		this.storage.createDir(rootFolder);
	}
	
	// Sets the lesson's local path only when its mp3 exists under the topic folder
	public void attachLocalAudio(Topic topic, Lesson lesson) 
	{
		String filename = lesson.getMp3FileName();
		// Relative to the storage root, for example "ScientificAmerican/<topic>/<base>.mp3"; the
		// stored local path adds the root in front.
		String filePath = rootFolder + File.separator + topic.getName() + File.separator + filename;
		if(this.storage.fileExists(filePath))
			lesson.setLocalPath(this.storage.getRootPath() + File.separator + filePath);
	}
	
	/**
	 * Prefixes both the storage root and rootFolder, unlike the relative path checked in
	 * attachLocalAudio.
	 */
	public String resolveLocalPath(String relativePath)
	{
		return this.storage.getRootPath() + File.separator + rootFolder + File.separator + relativePath;
	}
}
