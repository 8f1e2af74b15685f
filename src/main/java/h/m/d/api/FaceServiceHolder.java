/*
 * Creates a FaceApi from RetrofitClient's Retrofit on the first call and caches it in a static
 * field; getFaceApi simply delegates to getInstance.
 */
package h.m.d.api;

import app.network.RetrofitClient;

import h.m.d.api.service.FaceApi;

public class FaceServiceHolder {

    public static FaceApi instance;

    public static FaceApi getFaceApi() {
        return getInstance();
    }

    public static FaceApi getInstance() {
        if (instance == null) {
            instance = RetrofitClient.getRetrofit().create(FaceApi.class);
        }
        return instance;
    }
}
