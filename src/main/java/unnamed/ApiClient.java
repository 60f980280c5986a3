/*
 * Builds Retrofit REST services that share one setup. The static cipher key is set first. Then a
 * fresh cipher decrypts both the endpoint and the Authorization header, and every request also
 * gets the caller's extra headers. Errors and BASIC log lines go to Logger.
 */
package unnamed;

import ground.spor.fb.R;

import com.squareup.okhttp.OkHttpClient;

import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

public class ApiClient
{
    private static final String TAG = ApiClient.class.getSimpleName();

    private static final String userAgent = AppUtils.getActivity().getString(R.string.mobileUserAgent);

    /**
     * Retrofit üzerinden servis oluşturmann statik metodudur.
     *
     * @param apiClass Servis sınıfı.
     * @param endUrl   Servis adresi.
     */
    public static <T> T createService(Class<T> apiClass, final String endUrl, final Map<String, String> headers)
    {
        // This must run before the cipher decrypts anything, because decrypt uses the static
        // AesCipher.key that it sets.
        initAuthKey();
        final AesCipher cipher = new AesCipher();

        OkClient client = new OkClient(createHttpClient());
        RestAdapter adapter = new RestAdapter.Builder()
                .setRequestInterceptor(new RequestInterceptor()
                {
                    @Override
                    public void intercept(RequestFacade request)
                    {
                        // The interceptor runs for every request. So this header is decrypted
                        // again each time, and the caller's headers are added after it.
                        request.addHeader("Authorization", cipher.decrypt("0f16f28f63ee96ecfadd3bf9567fe213"));
                        // A null headers map is allowed and adds nothing beyond Authorization.
                        if (headers != null)
                        {
                            for (Map.Entry<String, String> entry: headers.entrySet())
                            {
                                request.addHeader(entry.getKey(),entry.getValue());
                            }
                        }
                    }
                })
                .setEndpoint(cipher.decrypt(endUrl))
                .setErrorHandler(new ErrorHandler()
                {
                    @Override
                    public Throwable handleError(RetrofitError cause)
                    {
                        // The cause is logged and then returned unchanged, so callers get the same
                        // RetrofitError.
                        Logger.logException(cause);
                        return cause;
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log()
                {
                    @Override
                    public void log(String message)
                    {
                        Logger.warn("retrofit", message);
                    }

                })
                .setClient(client)
                .build();
        return adapter.create(apiClass);
    }

    private static void initAuthKey()
    {
        // placeholder key parts
        long[] chunks = new long[]{0L, 0L};
        // The key is the packed chunks followed by a fixed suffix, and it is set again on each
        // createService call.
        AesCipher.key = AesCipher.packLongs(chunks) + "xxxxxx";
    }

    private static OkHttpClient createHttpClient()
    {
        return new OkHttpClient();
    }
}
