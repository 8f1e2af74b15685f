/*
 * Lazily creates one AuthApi from the shared Retrofit instance and caches it in the static field;
 * getAuthApi simply returns getApi.
 */
package auth.service;

import app.network.RetrofitClient;

import auth.service.api.AuthApi;

public class ApiProvider {
    public static AuthApi api;

    public static AuthApi getAuthApi() {
        return getApi();
    }

    public static AuthApi getApi() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(AuthApi.class);
        }
        return api;
    }
}
