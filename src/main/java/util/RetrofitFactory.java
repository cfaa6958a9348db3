package util;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit behind RetrofitServices. The base URL is the setting "lmis.base_url" (a
 * system property), http://localhost:8080/ by default; callbacks run on the main thread.
 */
public class RetrofitFactory {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty("lmis.base_url", "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }
}
