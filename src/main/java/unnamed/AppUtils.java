/*
 * Shared app-wide state and helpers: the current activity is obtained through a class loaded by
 * name, the debug flag can be overridden, and there are date formats and the path of the push
 * message store. openUrl and isDebug use the activity field cached by the last getActivity call,
 * so getActivity has to run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ground.spor.fb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import robust.gcm.library.model.MessageModel;
import robust.gcm.library.ref.ActivityProvider;

public class AppUtils
{
    /**
     * Set only by getActivity; openUrl and isDebug read it without refreshing it.
     */
    private static Activity activity;
    /**
     * Null means no override, so isDebug falls back to the debugMode resource.
     */
    private static Boolean debugOverride;

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat rfcDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    public static final Locale turkishLocale = new Locale("tr", "TR");

    public static Activity getActivity()
    {
        // Each call creates a new provider instance and caches what it returns.
        activity = newCustomInstance(ActivityProvider.class).get();
        return activity;
    }

    public static void openUrl(String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    public static <T> T newCustomInstance(Class<T> baseType)
    {
        // For ActivityProvider, the class loaded is gcm.lib.CustomActivityProvider. If it can't be
        // found or built, the error is logged and null is returned.
        String className = "gcm.lib.Custom" + baseType.getSimpleName();
        Object result = null;
        try
        {
            Class<?> type = Class.forName(className);
            result = type.newInstance();
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return (T) result;
    }

    public static boolean isDebug()
    {
        if (activity == null) return false;
        // The override wins once setDebug has been called; before that the bool resource decides.
        if (debugOverride == null) return activity.getResources().getBoolean(R.bool.debugMode);
        else return debugOverride;
    }

    public static void setDebug(boolean value)
    {
        debugOverride = value;
    }

    public static ListStore<ArrayList<MessageModel>> pushStorage(Context context)
    {
        String internalPath = context.getFilesDir().getAbsolutePath();
        // The store file is pushes.dat in the app's private files folder.
        String fileName = internalPath + "/pushes.dat";
        return new ListStore<>(fileName);
    }
}
