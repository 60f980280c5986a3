package robust.gcm.library.model;

import android.content.Context;

import robust.shared.HttpUtil;

import com.google.gson.Gson;
import unnamed.Logger;
import ground.spor.fb.R;
import unnamed.AppUtils;

/**
 * This class holds the location information (city, country, timezone) of the device.
 * Gets the model over http.
 * This model is used in RegistrationModel to keep the information of the device
 */
public class IpInfoModel {
    public final static String SUCCESS = "success";

    public String status;
    public String country;
    public String city;
    public String timezone;

    /**
     * Only the exact, case-sensitive status "success" counts; a null status gives false, not an
     * exception.
     */
    public boolean isSucceed() {
        return SUCCESS.equals(status);
    }

    /**
     * Gets information (location of the device and other information) and puts it in an IpInfoModel
     * This model may be empty
     * @return IpInfoModel
     */
    public static IpInfoModel createWithRequest() {
        // On any exception the result is an empty model with a null status, so callers must check
        // isSucceed before reading the fields.
        IpInfoModel ipInfoModel;
        try {
            // Reading the activity is inside the try, so a failure here also yields the empty
            // model.
            Context ctx = AppUtils.getActivity();
            String url = ctx.getString(R.string.ipInfoUrl);
            String json = HttpUtil.makeGet(url, null);
            ipInfoModel = new Gson().fromJson(json, IpInfoModel.class);
        }
        catch (Exception ex) {
            Logger.logException(ex);
            ipInfoModel = new IpInfoModel();
        }

        return ipInfoModel;
    }

    public String toString() {
        return new Gson().toJson(this);
    }

}
