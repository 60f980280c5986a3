/*
 * Small helpers for toasts, network checks, dp to pixel conversion, hiding the keyboard and
 * reading the version. All of them use one activity captured when the class loads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class AppHelper
{
    /**
     * Captured once when the class loads, from whatever AppUtils.getActivity returns then; later
     * calls keep using this instance.
     */
    private static Activity activity = AppUtils.getActivity();

    public static void showToast(String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only if there is an active network and it reports both available and connected.
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    public static int dpToPx(float dp)
    {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Scales by densityDpi / 160 and cuts off the fraction: 10 dp at 480 dpi gives 30 px, and
        // 1.5 dp at 240 dpi gives 2.25, so 2 px.
        return (int) ((dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)));
    }

    public static void hideKeyboard(View v)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure, such as a view with no window token, is logged instead of thrown.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    public static String getVersionName()
    {
        // If the package lookup throws NameNotFoundException, "1.0" is returned (and 1 for the
        // version code below).
        String versionName = "1.0";
        try
        {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }
    public static int getVersionCode()
    {
        int versionCode = 1;
        try
        {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionCode;
    }

}
