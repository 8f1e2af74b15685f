package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.config.AppConfig;
import app.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBodyFactoryTest {

    @Test
    public void bodyIsAesEncryptedJsonWithRsaWrappedKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh key pair is made each run, so the test holds the private key to unwrap sign.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // Requests are encrypted for this test key in place of the configured one.
        AppConfig.publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        PrefsUtil.putString("MERCHANT_ID", "M100");
        PrefsUtil.putString("MERCHANT_CODE", "C200");

        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", "13800000000");
        RequestBody body = RequestBodyFactory.createRequestBody(params);
        assertEquals("application/json;charset=UTF-8", body.contentType().toString());
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        JsonObject outer = JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The RSA with PKCS#1 layer carries the AES key.
        String key = new String(rsa.doFinal(Base64.decode(outer.get("sign").getAsString(), Base64.DEFAULT)), StandardCharsets.UTF_8);
        // Sixteen ASCII characters make 16 bytes, which is an AES-128 key.
        assertTrue(key.matches("[A-Za-z0-9]{16}"));

        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB mode takes no IV, so the key alone decrypts data.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String json = new String(aes.doFinal(Base64.decode(outer.get("data").getAsString(), Base64.DEFAULT)), StandardCharsets.UTF_8);
        JsonObject inner = JsonParser.parseString(json).getAsJsonObject();

        // Request parameters sit under "body", and the merchant fields and constants sit under
        // "header".
        assertEquals("13800000000", inner.getAsJsonObject("body").get("phone").getAsString());
        JsonObject header = inner.getAsJsonObject("header");
        assertEquals("M100", header.get("merchantId").getAsString());
        assertEquals("C200", header.get("code").getAsString());
        assertEquals("ANDROID", header.get("sysSource").getAsString());
        assertEquals("App", header.get("channel").getAsString());
        assertEquals(100, header.get("brandType").getAsInt());
    }
}
