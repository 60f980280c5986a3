package robust.gcm.library;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

import robust.gcm.library.model.AppInitModel;
import robust.gcm.library.model.RegistrationModel;

/**
 * Each call blocks until the server replies and returns the parsed model, so it must be called off
 * the main thread.
 */
public interface GcmRestService {

    // this sends device data to register a new device on server
    @POST("/register") RegistrationModel register(@Body RegistrationModel data);
    // this sends init data to get the url and all other initiating data from server.
    @POST("/appInit/{app}/{version}") AppInitModel appInit(@Path("app") String app,
                                                           @Path("version") int version);
}
