package app.net;

import app.network.RetrofitClient;
import app.net.api.ApiService;

public class ApiClient {
  public static ApiService apiService;

  /**
   * Created once and cached. The check is not synchronized, so concurrent first calls may each
   * create a service.
   */
  public static ApiService getApiService() {
    if (apiService == null) {
      apiService = RetrofitClient.getRetrofit().create(ApiService.class);
    }
    return apiService;
  }
}
