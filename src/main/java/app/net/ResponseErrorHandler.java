/*
 * Reacts to a response code. It shows the server message as a long toast unless the code is 0 or
 * 8004, then either clears the session and routes to the main screen, or routes to the SN binding
 * screen. Both routes pass an int extra named type with value 1.
 */
package app.net;

import com.galbevo.commonbusiness.entity.ResponseInfo;

import app.resource.CacheCleaner;
import app.util.ToastUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResponseErrorHandler {
  public static void handleResponse(ResponseInfo response) {
    int code = response.getCode();
    // For example, code 7032 shows the toast and then opens /machine/bindSn, while 8004 does
    // nothing at all.
    if (code != 0 && code != 8004) {
      ToastUtils.showLongToast(response.getMsg());
    }
    switch (code) {
      case 401:
      case 6003:
      case 6005:
      case 9110:
        // 清除用户数据并跳转主页
        navigateToMain();
        break;
      case 7032:
        //跳转绑定sn号
        navigateToBindSn();
        break;
      default:
        break;
    }
  }

  public static void navigateToMain() {
    CacheCleaner.clearSession();
    Postcard postcard = ARouter.getInstance().build("/app/main");
    postcard.withInt("type", 1);
    postcard.navigation();
  }

  public static void navigateToBindSn() {
    Postcard postcard = ARouter.getInstance().build("/machine/bindSn");
    postcard.withInt("type", 1);
    postcard.navigation();
  }
}
