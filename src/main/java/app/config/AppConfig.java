/*
 * Static server settings: a list of labelled environments, a release host, a development host and
 * a public key. baseUrl and publicKey are each computed once, when the class initialises. In debug
 * builds both depend on the BASE_URL preference; otherwise the release host and its key are used.
 */
package app.config;

import android.text.TextUtils;

import app.util.PrefsUtil;

import java.util.LinkedHashMap;

public class AppConfig {
    /**
     * initBaseUrl and initPublicKey read this; the static fields read its value at the moment the
     * class initialises.
     */
    public static boolean isDebug;
    public static boolean isEncrypted;

    /**
     * 多环境
     */
    public static final LinkedHashMap<String, String> environments = new LinkedHashMap<String, String>() {
        {

            put("开发","http://192.168.20.23:8800/");
            put("测试","http://test.example/api/");
            put("生产", "https://prod.example/");
        }
    };
   //线上地址，线上包使用这个BaseUrl
    public static final String HOST = "https://prod.example/";
    //默认地址，开发环境使用的服务器地址
    public static final String HOST2 = "http://192.168.20.23:8800/";
    //初始化webIP
    public static String initBaseUrl(){
        String host = HOST2;
        if(isDebug) {
            host = PrefsUtil.getString("BASE_URL");
            // In debug a missing or empty saved BASE_URL falls back to HOST2.
            if (TextUtils.isEmpty(host)) {
                host = HOST2;
            }
        }else{
            host = HOST;
        }
        return host;
    }
    public static String baseUrl = initBaseUrl();
    /**
     * 公钥
     */
    public static String publicKey=initPublicKey();
    /**
     * Also sets isEncrypted as a side effect. In debug, a saved URL equal to HOST gets the release
     * key and isEncrypted false; any other debug URL, or none saved, gets the second key and
     * isEncrypted true. Non-debug gets the release key with isEncrypted false.
     */
    public static String initPublicKey() {
        String publickey;
        if (isDebug) {

            //判断是否线上环境
            if(HOST.equals(PrefsUtil.getString("BASE_URL"))) {
                isEncrypted=false;
                publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaWMKoquxVVjoqNsHquzFql4vKXryheKpQ8F0Ru6cVT32WqzhQG8WcWNCr7cCyfQjSlKp209MxkPiMUyO7p9qukB/WAc/Em6/DHQvpn/Fq3b5peRnr/As9k30FtSFuAxFyTpW6lEvT/sFUpNpCHo/hQg8WimyxkDwcnXyjQyHcpQIDAQAB";
            }else {
                isEncrypted=true;
                publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEF64RKjCjwkX9gBwJxEphID8IoaCdViAr154jWCgqSFXN7/j9ItoyP6lLYR7Q0+r/rExleh2T20Jm2xplX32QQ1GmLJSiin3BPluuJK5kGsh5BmGIN6a+xXwDYFLg50++00uG6/V4gxM7QZVL5yuAm3pL6jrhBk3w4D3MTeQmOwIDAQAB";
            }
        } else {
            isEncrypted=false;
            publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaWMKoquxVVjoqNsHquzFql4vKXryheKpQ8F0Ru6cVT32WqzhQG8WcWNCr7cCyfQjSlKp209MxkPiMUyO7p9qukB/WAc/Em6/DHQvpn/Fq3b5peRnr/As9k30FtSFuAxFyTpW6lEvT/sFUpNpCHo/hQg8WimyxkDwcnXyjQyHcpQIDAQAB";
        }
        return publickey;
    }

}
