package app.net;

import app.network.RetrofitClient;
import app.net.api.ApiService;

public class ApiClient {
  public static ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);

  public static ApiService getCommonApi() {
    return getApiService();
  }

  /**
   * Created with the class, so a Kotlin read of the field apiService finds it too.
   */
  public static ApiService getApiService() {
    if (apiService == null) {
      apiService = RetrofitClient.getRetrofit().create(ApiService.class);
    }
    return apiService;
  }
}
