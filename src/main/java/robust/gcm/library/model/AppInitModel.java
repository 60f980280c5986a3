/*
 * Carries start-up settings returned by the appInit request; because Gson builds it with the
 * no-argument constructor, fields absent from the response keep these initial values, and toString
 * renders JSON.
 */
package robust.gcm.library.model;

import com.google.gson.Gson;

public class AppInitModel {
    // string values are initialized to prevent null values

    // message content
    public int msgId;
    public String marketUrl = "";
    public String msgContent = "";
    public String msgUrl = "";
    public boolean forceToUpdate;

    public int intCount = 7;

    public int admobPercentage = 50;
    public boolean showIntAds = true;
    public boolean showExitAds = false;

    public String toString() {
        return new Gson().toJson(this);
    }

}
