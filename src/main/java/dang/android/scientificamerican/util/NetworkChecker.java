/*
 * Reports whether a Wi-Fi or mobile network is available, checking Wi-Fi first. The
 * ConnectivityManager is cached in a static field on the first call.
 */
package dang.android.scientificamerican.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private static ConnectivityManager connectivityManager;
    
    public static boolean isNetworkAvailable(Context context)
    {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        
          NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

          NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

          // isAvailable means the network could be used, not that it is connected now.
          if (wifiInfo != null && wifiInfo.isAvailable()) {

             return true;

          }

       return (mobileInfo != null && mobileInfo.isAvailable());
    }

}
