package app.net.kss;

import app.network.RetrofitClient;

/**
 * The one KssApi service; Kotlin reads it as the field api, Java through the getters.
 */
public class KssNetWork {
  /**
   * Created once when the class loads. Every getter returns this same instance.
   */
  public static final KssApi api = RetrofitClient.getRetrofit().create(KssApi.class);

  public static KssApi getKssApi() {
    return api;
  }

  public static KssApi getApi() {
    return api;
  }
}
