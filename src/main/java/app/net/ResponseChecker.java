/*
 * RxJava mapping step that returns each item unchanged, but first passes any ResponseInfo to
 * ResponseErrorHandler for its toast and navigation.
 */
package app.net;

import com.galbevo.commonbusiness.entity.ResponseInfo;

import io.reactivex.functions.Function;

public class ResponseChecker<T> implements Function<T, T> {

  @Override
  public T apply(T t) throws Exception {
    if (t instanceof ResponseInfo) {
      ResponseErrorHandler.handleResponse((ResponseInfo) t);
    }
    return t;
  }
}
