/*
 * Working stand-in of the app's backend (see Backend): the endpoints and the rules they apply.
 */
package backend;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BiFunction;
import java.util.Map;
import java.util.regex.Pattern;

final class Routes {
    /** Auto-renewal asked for without a valid SVIP: the app explains the message in a popup. */
    private static final int RENEW_FIRST = 8004;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private Routes() {
    }

    static void register(Backend b) {
        // accounts
        b.route("send_sms_code", call -> {
            String phone = call.string("phone");
            if (!PHONE.matcher(phone).matches()) {
                return new Backend.Failure(Backend.FAIL, "手机号格式不正确");
            }
            String code = b.newSmsCode();
            b.smsCodes.put(phone, code);
            System.out.println("[backend] SMS to " + phone + ": " + code);
            return null;
        });
        b.route("register", call -> {
            String phone = call.string("phone");
            if (b.accounts.containsKey(phone)) {
                return new Backend.Failure(Backend.FAIL, "该手机号已注册");
            }
            if (!checkCode(b, phone, call.string("smsCode"))) {
                return new Backend.Failure(Backend.FAIL, "验证码错误");
            }
            Account account = new Account(phone, call.string("password"), b.accounts.size() + 1);
            b.accounts.put(phone, account);
            return login(b, account);
        });
        b.route("login", call -> {
            Account account = b.accounts.get(call.string("phone"));
            if (account == null || !account.password.equals(call.string("password"))) {
                return new Backend.Failure(Backend.FAIL, "手机号或密码错误");
            }
            return login(b, account);
        });
        b.route("reset_password", call -> {
            String phone = call.string("phone");
            Account account = b.accounts.get(phone);
            if (account == null) {
                return new Backend.Failure(Backend.FAIL, "该手机号未注册");
            }
            if (!checkCode(b, phone, call.string("smsCode"))) {
                return new Backend.Failure(Backend.FAIL, "验证码错误");
            }
            account.password = call.string("newPwd");
            b.sessions.values().removeIf(a -> a == account);
            return 1;
        });
        merchantRoute(b, "merchant/change_login_pwd", (call, account) -> {
            if (!account.password.equals(call.string("oldPwd"))) {
                return new Backend.Failure(Backend.FAIL, "原密码错误");
            }
            account.password = call.string("newPwd");
            b.sessions.values().removeIf(a -> a == account);
            return null;
        });
        merchantRoute(b, "merchant/change_phone", (call, account) -> {
            String phone = call.string("newPhone");
            if (!account.password.equals(call.string("password"))) {
                return new Backend.Failure(Backend.FAIL, "登录密码错误");
            }
            if (b.accounts.containsKey(phone)) {
                return new Backend.Failure(Backend.FAIL, "该手机号已注册");
            }
            if (!checkCode(b, phone, call.string("smsCode"))) {
                return new Backend.Failure(Backend.FAIL, "验证码错误");
            }
            b.accounts.remove(account.phone);
            account.phone = phone;
            b.accounts.put(phone, account);
            b.sessions.values().removeIf(a -> a == account);
            return null;
        });
        b.route("logout", call -> {
            if (call.token != null) {
                b.sessions.remove(call.token);
            }
            return null;
        });
        merchantRoute(b, "merchant/merchantDetail", (call, account) -> {
            return account.detail();
        });
        // messages: pages by show type with the unread count, mark read, the home page's notices
        merchantRoute(b, "message/page", (call, account) -> {
            List<Map<String, Object>> all = messages(b, account, call.integer("showType", 0));
            int unread = 0;
            for (Map<String, Object> m : all) {
                unread += Boolean.TRUE.equals(m.get("isRead")) ? 0 : 1;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("pageData", page(all, call));
            result.put("unreadNo", unread);
            return result;
        });
        merchantRoute(b, "message/read", (call, account) -> {
            String id = call.string("messageId");
            for (Map<String, Object> m : b.messages) {
                if (m.get("id").equals(id)) {
                    account.readMessages.add(id);
                    return null;
                }
            }
            return new Backend.Failure(Backend.FAIL, "消息不存在");
        });
        b.route("message/notice", call -> messages(b, call.account(), 100));
        // SVIP auto-renewal
        merchantRoute(b, "vip/autoRenew/open", (call, account) -> {
            if (!account.superVip) {
                return new Backend.Failure(RENEW_FIRST, "您的SVIP已失效，请先<b>续费</b>后再开启自动续费");
            }
            account.autoRenewal = true;
            return null;
        });
        merchantRoute(b, "vip/autoRenew/cancel", (call, account) -> {
            account.autoRenewal = false;
            return null;
        });
        // start: the latest app version and the static resources
        b.route("appConfig/version", call -> JsonParser.parseString(b.latestVersion().toString()));
        b.route("appConfig/resource", call -> JsonParser.parseString(b.staticResources()));
        b.route("appConfig/resource/version", call -> b.resourceVersions());
    }


    /** An endpoint for the logged-in merchant: without a known token it answers NO_LOGIN. */
    static void merchantRoute(Backend b, String path, BiFunction<Backend.Call, Account, Object> handler) {
        b.route(path, call -> {
            Account account = call.account();
            return account == null ? new Backend.Failure(Backend.NO_LOGIN, "登录已失效，请重新登录") : handler.apply(call, account);
        });
    }

    /** One page of a list as PagingBean reads it (pageIndex from 1). */
    static Map<String, Object> page(List<?> all, Backend.Call call) {
        int size = Math.max(1, call.integer("pageSize", 10));
        int index = Math.max(1, call.integer("pageIndex", 1));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", new ArrayList<>(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))));
        page.put("dataTotal", all.size());
        page.put("pageTotal", (all.size() + size - 1) / size);
        page.put("pageIndex", index);
        page.put("pageSize", size);
        return page;
    }

    /** The messages of one show type, newest first, each marked read or not for the account. */
    private static List<Map<String, Object>> messages(Backend b, Account account, int showType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : b.messages) {
            if (m.get("showType").equals(showType)) {
                Map<String, Object> item = new LinkedHashMap<>(m);
                item.put("isRead", account != null && account.readMessages.contains((String) m.get("id")));
                list.add(0, item);
            }
        }
        return list;
    }

    /** A code is good once: it must be the last one sent to that phone. */
    static boolean checkCode(Backend b, String phone, String code) {
        return !code.isEmpty() && code.equals(b.smsCodes.remove(phone));
    }

    private static Map<String, Object> login(Backend b, Account account) {
        String token = b.newToken();
        b.sessions.put(token, account);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", token);
        result.put("id", account.merchantId);
        result.put("code", account.code);
        result.put("status", account.status);
        return result;
    }
}
