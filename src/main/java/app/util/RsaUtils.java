/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext as
 * Base64.
 */
package app.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * RSA 加密
     *
     * @param password 明文
     * @param puSrc    Base64 编码的公钥
     * @return Base64 编码的密文字符串
     */
    public static String encryptRsa(String password, String puSrc) throws Exception {
        PublicKey publicKey = parsePublicKey(puSrc);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the platform default charset. PKCS#1 padding caps the input at the key
        // size in bytes minus 11, for example 245 bytes for a 2048-bit key, and doFinal throws
        // beyond that.
        byte[] encryptedData = cipher.doFinal(password.getBytes());
        // Base64.DEFAULT inserts line breaks, so the result can contain newlines.
        return new String(Base64.encode(encryptedData, Base64.DEFAULT), "UTF-8");
    }

    public static PublicKey parsePublicKey(String puSrc) throws Exception {
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo, or generatePublic throws.
        byte[] pu = Base64.decode(puSrc.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(pu);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }

}
