/*
 * Downloads one or more URLs to local files on a background thread while a horizontal progress
 * dialog shows which file is running and how many bytes have arrived. onPreExecute builds and
 * shows the dialog, and doInBackground hands the parameters to downloadFiles. Each read publishes
 * a four-value array that updateProgress applies to the dialog, and onPostExecute dismisses it.
 * Cancelling the dialog cancels the task through onCancel. The result is true only when every file
 * was fully read and its rename was attempted.
 */
package dang.android.scientificamerican.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;

import dang.android.scientificamerican.UiHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask implements
        OnCancelListener {

    private Context context;
    private ProgressDialog progressDialog;
    private String message = "Downloading...";

    public DownloadTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }


    @Override
    protected Object doInBackground(Object... params) {
        // Parameters must come as alternating pairs of source URL and destination path, so four
        // strings mean two files.
        return downloadFiles((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask skips this after a cancel, which is why onCancel closes the dialog itself.
        dismissProgress((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((Integer[])values);
    }

    protected Boolean downloadFiles(String... srcPaths) {
        Boolean ret = true;

        // Steps two strings at a time. A failure breaks out of the loop, so later files are not
        // fetched and false is returned. With no parameters the loop never runs and the result is
        // true.
        for (int i = 0; i < srcPaths.length; i += 2) {
            String srcUrl = srcPaths[i];
            String destPath = srcPaths[i + 1];
            String destPathTemp = srcPaths[i + 1] + ".tmp";
            ret = true;

            // Creates any missing parent folders of the destination, taken as everything before
            // its last slash.
            new File(destPath.substring(0, destPath.lastIndexOf("/")) + File.separator)
                .mkdirs();

            OutputStream output = null;
            InputStream input = null;

            try {
                URL url = new URL(srcUrl);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.connect();
                
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                long readBytes = 0;
                // Values are file number counted from 1, file count, expected length and bytes so
                // far. For i = 2 with four strings this is {2, 2, length, 0}.
                publishProgress(new Integer[] { i / 2 + 1, srcPaths.length / 2, fileLength, 0 });

                // download the file, notify progress listener after each read operation
                input = new BufferedInputStream(url.openStream());
                // Bytes go to a .tmp sibling, so a partial file never sits at destPath.
                output = new FileOutputStream(destPathTemp);
                int read;
                byte data[] = new byte[8192];
                while ((read = input.read(data)) != -1) {
                    // Back cancels the task: the file is left as .tmp and no further file is fetched.
                    if (isCancelled()) {
                        throw new Exception("Download cancelled.");
                    }
                    // notify progress with 'readBytes / fileLength' as argument
                    readBytes += read;
                    publishProgress(new Integer[] { i / 2 + 1, srcPaths.length / 2, fileLength, Integer.parseInt(""+readBytes) });
                    output.write(data, 0, read);
                }

                // close streams and flush file
                output.flush();
                output.close();
                // Setting output to null stops the finally block from closing it again.
                output = null;
                input.close();

                // getContentLength returns -1 when the server sends no length, and in that case
                // this check cannot fail.
                if (fileLength > readBytes) {
                    ret = false;
                    throw new Exception(
                            "Filed to download file, please check your network setting and try again later.");
                }
                
                // rename the file
                // The destination is replaced only after the full length has arrived.
                new File(destPathTemp).renameTo(new File(destPath));
                
            } catch (Exception e) {
                UiHelper.logError(e);
                ret = false;
                break;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return ret;
    }

    public void onCancel(DialogInterface dialog) {
        // Marks the task cancelled so the read loop throws on its next chunk.
        this.cancel(true);
        progressDialog.cancel();
        progressDialog.dismiss();
    }

    protected void dismissProgress(Boolean result) {
        progressDialog.dismiss();
    }
 
    protected void updateProgress(Integer... values) {
        int fileNumber = values[0];
        int fileCount = values[1];
        int fileLength = values[2];
        int readBytes = values[3];

        // Only multi-file batches get a counter, e.g. "Downloading...(2/3)". Max and progress are
        // raw byte counts.
        if (fileCount > 1) {
            progressDialog.setMessage(message + "(" + fileNumber + "/" + fileCount + ")");
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.setMax(fileLength);
        progressDialog.setProgress(readBytes);
    }
}
