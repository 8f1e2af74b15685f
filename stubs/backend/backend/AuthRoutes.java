/*
 * Working stand-in of the app's backend (see Backend): uploads and OCR, the authentication wizard
 * with preview and commit, card authentication, the settlement card, face checks and unfreezing,
 * zones, branch banks, MCC codes, location and place. OCR knows the sample images in data/ocr by
 * their colour and fails on other images.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

final class AuthRoutes {
    /** The status changed elsewhere: the app re-reads the merchant before going on. */
    static final int STATUS_CHANGED = 7000;
    private static final String FACE_APP_ID = "IDA0000001";
    private static final int DEBIT = 1;
    private static final int CREDIT = 2;

    private AuthRoutes() {
    }

    static void register(Backend b) {
        b.route("upload", call -> uploaded(b, call));
        Routes.merchantRoute(b, "appConfig/upload/avatar", (call, account) -> {
            Map<String, Object> file = uploaded(b, call);
            account.avatarUrl = (String) file.get("uri");
            return file;
        });
        // OCR of uploaded images
        b.route("merchant/ocr/idCard", call -> {
            JsonObject sample = ocr(b, call.string("filepath"), "idCard");
            if (sample == null || sample.get("isFront").getAsBoolean() != Boolean.parseBoolean(call.string("isFront"))) {
                return new Backend.Failure(Backend.FAIL, "识别失败，请上传清晰的身份证" + (Boolean.parseBoolean(call.string("isFront")) ? "人像面" : "国徽面"));
            }
            return sample.get("result");
        });
        b.route("merchant/ocr/bankCard", call -> {
            JsonObject sample = ocr(b, call.string("filepath"), "bankCard");
            if (sample == null) {
                return new Backend.Failure(Backend.FAIL, "识别失败，请上传清晰的银行卡照片");
            }
            String cardNo = sample.getAsJsonObject("result").get("bankcardNo").getAsString();
            JsonObject bank = bank(b, cardNo);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("bankId", bank.get("bankId"));
            result.put("bankName", bank.get("bankName"));
            result.put("bankcardNo", cardNo);
            result.put("binNum", bank.get("bin"));
            result.put("cardType", bank.get("cardType"));
            return result;
        });
        Routes.merchantRoute(b, "ocr/biz_license", (call, account) -> {
            JsonObject sample = ocr(b, call.string("filepath"), "bizLicense");
            return sample == null ? new Backend.Failure(Backend.FAIL, "识别失败，请上传清晰的营业执照照片") : sample.get("result");
        });
        // the authentication wizard
        Routes.merchantRoute(b, "merchant/upInfo", (call, account) -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("step", account.step);
            result.put("stepOne", account.stepOne != null ? account.stepOne : stepOne(b, account, new JsonObject()));
            result.put("stepTwo", account.stepTwo != null ? account.stepTwo : stepTwo(b, account, new JsonObject(), null));
            result.put("stepThree", account.stepThree != null ? account.stepThree : stepThree(b, account, ""));
            return result;
        });
        Routes.merchantRoute(b, "merchant/up/step1", (call, account) -> {
            if (!editable(account)) {
                return new Backend.Failure(STATUS_CHANGED, "商户认证状态已变更");
            }
            for (String key : new String[]{"idcardFrontImg", "idcardBackImg", "realname", "idcardNo", "bizCityCode", "address"}) {
                if (call.string(key).isEmpty()) {
                    return new Backend.Failure(Backend.FAIL, "请填写完整的身份信息");
                }
            }
            if (!validIdNo(call.string("idcardNo"))) {
                return new Backend.Failure(Backend.FAIL, "身份证号码不正确");
            }
            if (!account.faceVerifiedIdNo.equals(call.string("idcardNo"))) {
                return new Backend.Failure(Backend.FAIL, "请先完成人脸识别");
            }
            account.realName = call.string("realname");
            account.idCardNo = call.string("idcardNo");
            account.stepOne = stepOne(b, account, call.body);
            account.step = Math.max(account.step, 3);
            return null;
        });
        Routes.merchantRoute(b, "merchant/up/step3", (call, account) -> {
            if (!editable(account)) {
                return new Backend.Failure(STATUS_CHANGED, "商户认证状态已变更");
            }
            if (account.step < 3) {
                return new Backend.Failure(Backend.FAIL, "请先完成身份认证");
            }
            JsonObject bank = bank(b, call.string("cardNo"));
            if (bank == null || bank.getAsJsonObject("cardType").get("id").getAsInt() != DEBIT) {
                return new Backend.Failure(Backend.FAIL, "结算卡须为储蓄卡");
            }
            account.stepTwo = stepTwo(b, account, call.body, bank);
            account.settleCardNo = call.string("cardNo");
            account.settleBankName = bank.get("bankName").getAsString();
            account.step = Math.max(account.step, 4);
            return null;
        });
        Routes.merchantRoute(b, "merchant/up/step4", (call, account) -> creditCard(b, account, call.string("cardImg"), call.string("cardNo")));
        Routes.merchantRoute(b, "merchant/cert/credit_card", (call, account) -> creditCard(b, account, call.string("cardImg"), call.string("cardNo")));
        Routes.merchantRoute(b, "merchant/up/commit", (call, account) -> {
            if (!editable(account)) {
                return new Backend.Failure(STATUS_CHANGED, "商户认证状态已变更");
            }
            if (account.step < 5) {
                return new Backend.Failure(Backend.FAIL, "认证资料不完整");
            }
            account.status = Account.AUDITING;
            return null;
        });
        // card authentication and the settlement card
        Routes.merchantRoute(b, "merchant/cert/find_credit_card", (call, account) -> Routes.page(account.creditCards, call));
        Routes.merchantRoute(b, "merchant/cert/find_trans_card", (call, account) -> Routes.page(account.transCards, call));
        Routes.merchantRoute(b, "merchant/cert/trans_card", (call, account) -> {
            if (account.status != Account.APPROVED) {
                return new Backend.Failure(Backend.FAIL, "请先完成商户认证");
            }
            if (!account.realName.equals(call.string("realname")) || !account.idCardNo.equals(call.string("idcard_no"))) {
                return new Backend.Failure(Backend.FAIL, "持卡人信息与商户不一致");
            }
            if (!call.string("phone").matches("1\\d{10}")) {
                return new Backend.Failure(Backend.FAIL, "预留手机号格式不正确");
            }
            return addCard(b, account.transCards, call.string("card_no"), 0);
        });
        Routes.merchantRoute(b, "merchant/settle_card/modify", (call, account) -> {
            if (account.status != Account.APPROVED) {
                return new Backend.Failure(Backend.FAIL, "请先完成商户认证");
            }
            JsonObject bank = bank(b, call.string("cardNo"));
            if (bank == null || bank.getAsJsonObject("cardType").get("id").getAsInt() != DEBIT) {
                return new Backend.Failure(Backend.FAIL, "结算卡须为储蓄卡");
            }
            if (!Routes.checkCode(b, account.phone, call.string("smsCode"))) {
                return new Backend.Failure(Backend.FAIL, "验证码错误");
            }
            account.settleCardNo = call.string("cardNo");
            account.settleBankName = bank.get("bankName").getAsString();
            return null;
        });
        // face checks and unfreezing
        Routes.merchantRoute(b, "merchant/face", (call, account) -> {
            if (call.string("name").isEmpty() || call.string("idNo").isEmpty()) {
                return new Backend.Failure(Backend.FAIL, "请填写姓名和身份证号");
            }
            return faceOrder(b, account, call.string("name"), call.string("idNo"), call.integer("faceType", 100));
        });
        Routes.merchantRoute(b, "freeze/commonFace", (call, account) -> {
            if (account.idCardNo.isEmpty()) {
                return new Backend.Failure(Backend.FAIL, "请先完成实名认证");
            }
            return faceOrder(b, account, account.realName, account.idCardNo, call.integer("faceType", 200));
        });
        Routes.merchantRoute(b, "merchant/faceResult", (call, account) -> {
            String[] order = b.faceOrders.get(call.string("orderNo"));
            Map<String, Object> verdict = new LinkedHashMap<>();
            if (order == null || !order[0].equals(account.merchantId) || !order[3].equals(call.string("faceType"))) {
                verdict.put("code", 1);
                verdict.put("msg", "人脸识别订单不存在");
            } else if (!validIdNo(order[2])) {
                verdict.put("code", 2);
                verdict.put("msg", "姓名与身份证号不一致");
            } else {
                b.faceOrders.remove(call.string("orderNo"));
                account.faceVerifiedIdNo = order[2];
                if (order[3].equals("200")) {
                    account.frozen = false;
                    account.freezeReason = "";
                }
                verdict.put("code", 0);
                verdict.put("msg", "人脸识别通过");
            }
            return verdict;
        });
        Routes.merchantRoute(b, "freeze/qoFreezeQuestion", (call, account) -> {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("title", account.frozen ? "账户冻结原因" : "账户状态正常");
            question.put("content", account.frozen ? account.freezeReason : "");
            return question;
        });
        // zones, branch banks, MCC codes, location and place
        b.route("kq_zone", call -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement zone : b.json("zones.json").getAsJsonArray()) {
                if (zone.getAsJsonObject().get("parent").getAsLong() == call.integer("parent", 0)) {
                    list.add(zone);
                }
            }
            return list;
        });
        b.route("zbank", call -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : b.json("branch_banks.json").getAsJsonArray()) {
                JsonObject bank = e.getAsJsonObject();
                if (bank.get("bank").getAsString().equals(call.string("bank")) && bank.get("cityCode").getAsString().equals(call.string("cityCode"))
                        && bank.get("zbankName").getAsString().contains(call.string("keyword"))) {
                    list.add(bank);
                }
            }
            return list;
        });
        b.route("kq_mcc", call -> {
            String parent = call.string("parent").isEmpty() ? "0" : call.string("parent");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement mcc : b.json("mcc.json").getAsJsonArray()) {
                if (mcc.getAsJsonObject().get("parent").getAsString().equals(parent)) {
                    list.add(mcc);
                }
            }
            return list;
        });
        Routes.merchantRoute(b, "merchant/location", (call, account) -> {
            account.latitude = header(call, "latitude");
            account.longitude = header(call, "longitude");
            return null;
        });
        Routes.merchantRoute(b, "merchant/place", (call, account) -> {
            if (account.latitude.isEmpty() || account.longitude.isEmpty()) {
                return new Backend.Failure(Backend.FAIL, "未获取到商户位置");
            }
            double lat = Double.parseDouble(account.latitude);
            double lng = Double.parseDouble(account.longitude);
            JsonObject nearest = null;
            for (JsonElement e : b.json("zones.json").getAsJsonArray()) {
                JsonObject z = e.getAsJsonObject();
                if (z.has("lat") && (nearest == null || distance(z, lat, lng) < distance(nearest, lat, lng))) {
                    nearest = z;
                }
            }
            JsonObject city = zone(b, nearest.get("parent").getAsLong());
            JsonObject prov = zone(b, city.get("parent").getAsLong());
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("adCode", nearest.get("code").getAsString());
            place.put("address", prov.get("name").getAsString() + city.get("name").getAsString() + nearest.get("name").getAsString());
            place.put("city", city);
            place.put("district", nearest);
            place.put("prov", prov);
            return place;
        });
        Routes.merchantRoute(b, "merchant/upgrade", (call, account) -> {
            if (account.tripartiteStatus != 0 && account.tripartiteStatus != 500 && account.tripartiteStatus != 600) {
                return new Backend.Failure(STATUS_CHANGED, "店面收银状态已变更");
            }
            account.upgrade = call.body;
            account.tripartiteStatus = 100;
            account.tripartiteRemark = "";
            return null;
        });
        Routes.merchantRoute(b, "merchant/edit_info", (call, account) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("personName", account.realName);
            info.put("personPhone", account.phone);
            info.put("personAcctNo", account.idCardNo);
            info.put("isSelf", true);
            if (account.upgrade != null) {
                for (Map.Entry<String, JsonElement> e : account.upgrade.entrySet()) {
                    info.put(e.getKey(), e.getValue());
                    if (e.getKey().endsWith("Img")) {
                        info.put(e.getKey().replace("Img", "Url"), e.getValue().isJsonNull() ? "" : b.baseUrl() + e.getValue().getAsString());
                    }
                }
                String mccId = account.submitted("mccId");
                for (JsonElement mcc : b.json("mcc.json").getAsJsonArray()) {
                    if (mcc.getAsJsonObject().get("mcc").getAsString().equals(mccId)) {
                        info.put("mccName", mcc.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
            info.put("tripartiteStatus", account.tripartiteStatus);
            info.put("remark", account.tripartiteRemark);
            return info;
        });
    }

    private static Map<String, Object> uploaded(Backend b, Backend.Call call) {
        String filepath = call.string("filepath");
        if (filepath.isEmpty()) {
            throw new IllegalArgumentException("no file uploaded");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uri", b.baseUrl() + filepath);
        result.put("filepath", filepath);
        return result;
    }

    /** The OCR sample of this kind whose mean colour is close to the uploaded image's, or null. */
    private static JsonObject ocr(Backend b, String filepath, String kind) {
        byte[] image = b.uploads.get(filepath);
        int[] colour = image == null ? null : meanColour(image);
        if (colour == null) {
            return null;
        }
        for (JsonElement e : b.json("ocr.json").getAsJsonArray()) {
            JsonObject sample = e.getAsJsonObject();
            try {
                int[] known = meanColour(Files.readAllBytes(b.dataFile(sample.get("image").getAsString())));
                if (sample.get("kind").getAsString().equals(kind) && Math.abs(known[0] - colour[0]) + Math.abs(known[1] - colour[1]) + Math.abs(known[2] - colour[2]) < 40) {
                    return sample;
                }
            } catch (java.io.IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return null;
    }

    private static int[] meanColour(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            long[] sum = new long[3];
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    sum[0] += (rgb >> 16) & 0xff;
                    sum[1] += (rgb >> 8) & 0xff;
                    sum[2] += rgb & 0xff;
                }
            }
            long n = (long) image.getWidth() * image.getHeight();
            return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The bank issuing a card number, known by its first six digits, or null. */
    static JsonObject bank(Backend b, String cardNo) {
        for (JsonElement e : b.json("banks.json").getAsJsonArray()) {
            if (cardNo.length() >= 15 && cardNo.startsWith(e.getAsJsonObject().get("bin").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean editable(Account account) {
        return account.status == Account.NEW || account.status == Account.REJECTED;
    }

    /** A credit card: step 3 of the wizard before approval, a card of the list after it. */
    private static Object creditCard(Backend b, Account account, String cardImg, String cardNo) {
        if (account.status == Account.AUDITING) {
            return new Backend.Failure(STATUS_CHANGED, "商户认证状态已变更");
        }
        if (account.status != Account.APPROVED && account.step < 4) {
            return new Backend.Failure(Backend.FAIL, "请先完成结算卡认证");
        }
        JsonObject bank = bank(b, cardNo);
        if (bank == null || bank.getAsJsonObject("cardType").get("id").getAsInt() != CREDIT) {
            return new Backend.Failure(Backend.FAIL, "请使用本人信用卡");
        }
        if (account.status == Account.APPROVED) {
            return addCard(b, account.creditCards, cardNo, CREDIT);
        }
        account.stepThree = stepThree(b, account, cardImg);
        account.stepThree.put("creditCardNo", cardNo);
        account.creditCards.removeIf(c -> c.get("cardNo").equals(cardNo));
        addCard(b, account.creditCards, cardNo, CREDIT);
        account.step = 5;
        return null;
    }

    private static Object addCard(Backend b, List<Map<String, Object>> cards, String cardNo, int type) {
        JsonObject bank = bank(b, cardNo);
        if (bank == null || (type != 0 && bank.getAsJsonObject("cardType").get("id").getAsInt() != type)) {
            return new Backend.Failure(Backend.FAIL, "不支持该银行卡");
        }
        for (Map<String, Object> card : cards) {
            if (card.get("cardNo").equals(cardNo)) {
                return new Backend.Failure(Backend.FAIL, "该卡已认证");
            }
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bank", bank.get("bankName").getAsString());
        card.put("cardNo", cardNo);
        cards.add(0, card);
        return null;
    }

    private static Map<String, Object> stepOne(Backend b, Account account, JsonObject in) {
        Map<String, Object> one = new LinkedHashMap<>();
        JsonObject city = zone(b, in.has("bizCityCode") ? in.get("bizCityCode").getAsLong() : -1);
        one.put("addressDetail", string(in, "address"));
        one.put("biometricsFlag", !account.faceVerifiedIdNo.isEmpty() && account.faceVerifiedIdNo.equals(string(in, "idcardNo")));
        one.put("bizCity", city);
        one.put("bizProv", zone(b, city.get("parent").getAsLong()));
        one.put("idCardBackImg", string(in, "idcardBackImg"));
        one.put("idCardFrontImg", string(in, "idcardFrontImg"));
        one.put("idCardFrontUrl", url(b, string(in, "idcardFrontImg")));
        one.put("idCardBackUrl", url(b, string(in, "idcardBackImg")));
        one.put("idCardNo", string(in, "idcardNo"));
        one.put("realName", string(in, "realname"));
        Map<String, Object> gender = new LinkedHashMap<>();
        gender.put("name", "200".equals(string(in, "gender")) ? "女" : "100".equals(string(in, "gender")) ? "男" : "");
        gender.put("id", in.has("gender") ? in.get("gender").getAsInt() : 0);
        one.put("gender", gender);
        one.put("acctValidRange", string(in, "idCardValidRange"));
        return one;
    }

    private static Map<String, Object> stepTwo(Backend b, Account account, JsonObject in, JsonObject bank) {
        Map<String, Object> two = new LinkedHashMap<>();
        JsonObject city = zone(b, in.has("cityCode") ? in.get("cityCode").getAsLong() : -1);
        two.put("bank", bank == null ? 0 : bank.get("bankId").getAsLong());
        two.put("bankCity", city);
        two.put("bankName", bank == null ? "" : bank.get("bankName").getAsString());
        two.put("bankProv", zone(b, city.get("parent").getAsLong()));
        two.put("realName", account.realName);
        two.put("settleCardImg", string(in, "cardImg"));
        two.put("settleCardUrl", url(b, string(in, "cardImg")));
        two.put("settleCardNo", string(in, "cardNo"));
        two.put("zBankCode", string(in, "zbankCode"));
        two.put("zBankName", string(in, "zbankName"));
        return two;
    }

    private static Map<String, Object> stepThree(Backend b, Account account, String cardImg) {
        Map<String, Object> three = new LinkedHashMap<>();
        three.put("realName", account.realName);
        three.put("creditCardImg", cardImg);
        three.put("creditCardUrl", url(b, cardImg));
        three.put("creditCardNo", "");
        return three;
    }

    private static String url(Backend b, String filepath) {
        return filepath.isEmpty() ? "" : b.baseUrl() + filepath;
    }

    private static String string(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static String header(Backend.Call call, String key) {
        return string(call.header, key);
    }

    /** A zone by code; an unknown code gives an empty zone. */
    private static JsonObject zone(Backend b, long code) {
        for (JsonElement e : b.json("zones.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("code").getAsLong() == code) {
                return e.getAsJsonObject();
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("parent", -1);
        none.addProperty("code", 0);
        none.addProperty("name", "");
        return none;
    }

    private static double distance(JsonObject zone, double lat, double lng) {
        return Math.hypot(zone.get("lat").getAsDouble() - lat, zone.get("lng").getAsDouble() - lng);
    }

    /** An 18-digit resident ID number with its check character (GB 11643). */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A face-check order with the parameters the face SDK signs in with. */
    private static Map<String, Object> faceOrder(Backend b, Account account, String name, String idNo, int faceType) {
        String orderNo = "F" + System.currentTimeMillis() + b.newSmsCode();
        b.faceOrders.put(orderNo, new String[]{account.merchantId, name, idNo, String.valueOf(faceType)});
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("agreementNo", orderNo);
        face.put("faceId", b.newToken());
        face.put("openApiAppId", FACE_APP_ID);
        face.put("openApiAppVersion", "1.0.0");
        face.put("openApiNonce", b.newToken());
        face.put("openApiUserId", account.merchantId);
        face.put("license", "");
        TreeSet<String> values = new TreeSet<>();
        for (String key : new String[]{"faceId", "openApiAppId", "openApiAppVersion", "openApiNonce", "openApiUserId"}) {
            values.add((String) face.get(key));
        }
        face.put("openApiSign", sha1(String.join("", values)));
        return face;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString().toUpperCase();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
