/*
 * Creates one TradeService from the shared Retrofit client on first request and caches it in a
 * static field. getAuthApi returns the same instance as getApi.
 */
package app.trade.api;

import app.network.RetrofitClient;
import app.trade.api.service.TradeService;

public class TradeApiProvider {

    public static TradeService api;

    public static TradeService getAuthApi() {
        return getApi();
    }

    public static TradeService getApi() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(TradeService.class);
        }
        return api;
    }

}
