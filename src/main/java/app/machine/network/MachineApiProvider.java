/*
 * Holds one shared MachineApi created from the Retrofit client when the class loads; getApi
 * rebuilds it only if the public field has been set to null.
 */
package app.machine.network;

import app.machine.network.api.MachineApi;
import app.network.RetrofitClient;

public class MachineApiProvider {
    public static MachineApi api = RetrofitClient.getRetrofit().create(MachineApi.class);

    public static MachineApi getApi() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(MachineApi.class);
        }
        return api;
    }
}
