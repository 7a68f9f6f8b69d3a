/*
 * Builds paths under the external storage root, which each instance computes once, ending with a
 * separator.
 */
package dang.android.scientificamerican.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    private String rootPath = null;
    public StoragePaths() {
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public File createDir(String relPath) {
        File dir = new File(rootPath + relPath + File.separator);
        // mkdir creates only the last folder, and the File is returned whether or not it was made.
        dir.mkdir();
        return dir;
    }

    public String getRootPath() {
        return rootPath;
    }

    public boolean fileExists(String relPath) {
        File file = new File(rootPath + File.separator + relPath);
        return file.exists();
    }

}
