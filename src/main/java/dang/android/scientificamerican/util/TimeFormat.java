/*
 * Converts min:sec.centisecond timestamp strings to milliseconds, formats millisecond positions as
 * mm:ss, and reads a text asset or stream into one string.
 */
package dang.android.scientificamerican.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TimeFormat {

    public static long parseTime(String timeStr) {
        int centiSec = 0;
        int sec = 0;
        int min = 0;
        // Dots become colons, so "01:23.45" splits into [01, 23, 45], giving 1*60000 + 23*1000 +
        // 45*10 = 83450 ms. A string with fewer than three fields throws.
        centiSec = Integer.parseInt(timeStr.replace(".", ":").split(":")[2]);
        min = Integer.parseInt(timeStr.replace(".", ":").split(":")[0]);
        sec = Integer.parseInt(timeStr.replace(".", ":").split(":")[1]);
        return (min * 60 * 1000 + sec * 1000 + centiSec * 10);
    }

    public static String formatTime(int millSec) {
        String strTime = "";

        if (millSec >= 0) {
            // Minutes are not capped at 59: 3723000 ms gives "62:03". The seconds field always has
            // two digits.
            int minute = (millSec / 1000) / 60;
            if (minute < 10) {
                strTime = "0" + minute + ":";
            } else {
                strTime = minute + ":";
            }
    
            int second = (millSec / 1000) % 60;
            if (second < 10) {
                strTime = strTime + "0" + second;
            } else {
                strTime = strTime + second;
            }
        } else
            strTime = "00:00";

        return strTime;
    }

    public static String readAsset(Context context, String path) throws IOException {
        InputStream stream = context.getAssets().open(path);
        try {
            // The stream is closed here even if reading fails, since readStream never closes it.
            return readStream(stream);
        } finally {
            stream.close();
        }
    }

    public static String readStream(InputStream stream) {
        InputStreamReader is = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(is);
        StringBuilder sb = new StringBuilder();
        String line = null;
        String ret = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, ends with a newline in the result. An IOException
                // makes the method return null instead of partial text.
                sb.append(line).append("\n");
            }
            ret = sb.toString();
        } catch (IOException e) {
            // Intended blank
        }

        return ret;
    }
}
