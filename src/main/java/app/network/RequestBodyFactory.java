/*
 * Turns a parameter map into an encrypted JSON body. The map is wrapped with a device and merchant
 * header and serialized. It is then AES-encrypted with a fresh random 16-character key and sent as
 * data. The key, RSA-encrypted with AppConfig.publicKey, is sent as sign.
 */
package app.network;

import com.google.gson.Gson;

import app.config.AppConfig;
import app.util.CryptoUtil;
import app.util.DeviceInfoUtil;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.RsaUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 创建RequestBody类
 * <p>
 * 加密逻辑：
 * 1. 先生成16位随机key （大小写字母与数字混合，用作AES加密），使用AES加密body内容     aes
 * 2. 使用RSA加密（使用公钥去加密）AES密钥。 rsa
 * 2.1 将RSA加密的 AES密钥 放入 参数sign中。
 * 3. 封装 header 和 body的内容
 * 4. 请求时，data参数中放入密文，并放入sign参数。
 */

public class RequestBodyFactory {
    public static RequestBody createEmptyRequestBody() {
        // Sends an empty body object, so the encrypted payload still carries the header part.
        return createRequestBody(new HashMap<String, Object>());
    }

    public static RequestBody mapToRawBody(java.util.Map<String, ?> params) {
        // Makes a shallow copy into a HashMap, because createRequestBody accepts only that type.
        return createRequestBody(new HashMap<String, Object>(params));
    }

    public static RequestBody createRequestBody(HashMap<String, Object> bodys) {
        Gson gson = new Gson();
        String params = gson.toJson(buildParams(bodys));
        Logger.d("=== 请求参数为 %s", params);
        // 生成的16位随机key
        String key = CryptoUtil.randomString(16);
        // 加密的请求参数
        String dataString = CryptoUtil.aesEncryptToBase64(params, key);
        // 再对上面的16位key进行加密
        String signString = "";// 参数sign中put的加密串
        // If RSA encryption throws, the trace is printed and sign goes out as an empty string next
        // to the encrypted data.
        try {
            signString = RsaUtils.encryptRsa(key, AppConfig.publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("data", dataString);
        dataMap.put("sign", signString);
        String dataJson = gson.toJson(dataMap);
        // The outer JSON has two string fields. Base64.DEFAULT wraps lines, so data can contain
        // newlines, which Gson escapes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), dataJson);
        return body;
    }

    /**
     * 封装 请求头 和 请求体 的参数
     */
    public static HashMap<String, Object> buildParams(HashMap<String, Object> bodyParams) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> header = new HashMap<>();
        // Values are read from preferences on every call, so the latest merchant, push token and
        // location are sent. Missing keys come back as empty strings.
        header.put("merchantId", PrefsUtil.getString("MERCHANT_ID"));
        header.put("code", PrefsUtil.getString("MERCHANT_CODE"));
        header.put("sysSource", "ANDROID");
        header.put("channel", "App");
        header.put("clientIP", NetworkUtil.getClientIp());
        header.put("deviceId", DeviceInfoUtil.getDeviceId());
        header.put("deviceToken", PrefsUtil.getString("PUSH_TOKEN"));
        header.put("appVersion", DeviceInfoUtil.getVersionCode());
        header.put("brandType", 100);
        // For example, model M1 on release 11 gives M1_11.
        header.put("deviceModel", android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE);
        header.put("latitude", PrefsUtil.getString("latitude"));
        header.put("longitude", PrefsUtil.getString("longitude"));
        params.put("body", bodyParams);
        params.put("header", header);
        return params;
    }
}
