package robust.gcm.library.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.io.Serializable;
import java.util.Locale;

import com.google.gson.Gson;
import unnamed.Logger;

/**
 * This model contains information about the device which is used by the server to send push
 * notifications to.
 */
public class RegistrationModel implements Serializable {

    public static final long serialVersionUID = 3460400L;

    public String regId;
    public String deviceId;
    public String deviceModel;
    public boolean isTablet;
    public String packageName;
    public int appVersion;
    public String androidVersion;
    public String deviceLang;

    public String city;
    public String country;
    public String timezone;

    /**
     * This method is responsible for creating the model to represent the information of the device.
     *
     * @param regId received from Google cloud Messaging
     * @param ctx   context
     * @return this model, fully filled
     */
    @SuppressWarnings("deprecation")
    public static RegistrationModel create(String regId, Context ctx) {
        RegistrationModel model = new RegistrationModel();

        // check if the device is tablet
        boolean isTablet = (
                ctx.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK
        )
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        // device id
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // get the app version code
        int versionCode = 1;
        // versionCode stays 1 if the package lookup throws.
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.logException(ex);
        }

        // fill model
        model.regId = regId;
        model.deviceId = deviceId;
        model.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        model.packageName = ctx.getPackageName();
        model.appVersion = versionCode;
        model.androidVersion = Build.VERSION.RELEASE;
        model.isTablet = isTablet;
        // Holds the language code only, such as "en", without the region.
        model.deviceLang = Locale.getDefault().getLanguage();

        // fill ip info (city, country, timezone) too
        setIpInfo(model);
        return model;
    }

    /**
     * The model changes only when the lookup reports success; otherwise city, country and timezone
     * stay null.
     */
    private static void setIpInfo(RegistrationModel model) {
        IpInfoModel ipInfoModel = IpInfoModel.createWithRequest();
        if (ipInfoModel.isSucceed()) {
            model.city = ipInfoModel.city;
            model.country = ipInfoModel.country;
            model.timezone = ipInfoModel.timezone;
        }
    }

    public String toString() {
        return new Gson().toJson(this);
    }

}
