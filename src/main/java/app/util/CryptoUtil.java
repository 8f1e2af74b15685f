/*
 * Provides AES encryption with a caller-given 16-byte key, a UTF-8 and Base64 wrapper around it,
 * and a random letter-and-digit string generator. RequestBodyFactory uses the generator to make a
 * 16-character key, then passes that key to the wrapper.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */

public class CryptoUtil {

    /**
     * AES加密
     *
     * @param data       待加密内容
     * @param rawKeyData 加密密码，长度：16 字节
     * @return 加密后的数据
     */
    public static byte[] aesEncrypt(byte[] data, byte[] rawKeyData) {
        // Null input or a key of any length other than 16 bytes fails before any cipher work. A
        // 16-byte key selects AES-128.
        if (data == null || rawKeyData == null) {
            throw new IllegalArgumentException("AES加密失败，原因：加密数据或密码不能为空！");
        }
        if (rawKeyData.length != 16) {
            throw new IllegalArgumentException("AES加密失败，原因：加密密码必须为16位！");
        }
        try {
            // 生成密匙
            SecretKeySpec secretKeySpecTemp = new SecretKeySpec(rawKeyData, "AES");
            byte[] bKey = secretKeySpecTemp.getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(bKey, "AES");

            // 加密
            Cipher ciphertext = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes: 20 input bytes
            // give 32, and 16 input bytes also give 32.
            ciphertext.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return ciphertext.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException("AES加密失败!", e);
        }
    }

    /**
     * aes加密后，进行base64,得到dataStr
     */
    public static String aesEncryptToBase64(String data, String rawKeyData) {
        try {
            // The key's UTF-8 bytes must number exactly 16. That holds for randomString(16), since
            // it emits only ASCII letters and digits.
            byte[] bytes = aesEncrypt(data.getBytes("UTF-8"), rawKeyData.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks and ends the output with a newline.
            return new String(Base64.encode(bytes, Base64.DEFAULT));//加密后进行Base64
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("AES加密失败!", e);
        }
    }

    /**
     * 获取一个指定长度，大小写字母与数字混合的随机字符串。
     *
     * @return String
     */
    public static String randomString(int len) {
        int i; //生成的随机数
        int count = 0; //生成的密码的长度
        // A negative len gives an empty array and skips the loop, so the result is an empty
        // string.
        char[] str = new char[Math.max(len, 0)]; //生成的密码

        SecureRandom r = new SecureRandom();
        while (count < len) {
            //生成随机数，取绝对值，防止生成负数，
            i = Math.abs(r.nextInt(2));

            // nextInt(2) is 0 or 1, so letters and digits are equally likely. A letter is 'A' or
            // 'a' plus 0 to 25; for example, 'a' + 3 = 'd'.
            if (i % 2 == 0) //判断是否为字母
            {
                //随机选择大写或小写，再加上随机偏移得到字母
                str[count] = (char) ((r.nextInt(2) % 2 == 0 ? 'A' : 'a') + Math.abs(r.nextInt(26)));
                count++;
            } else {
                // 将生成的随机数转化为数字字符
                str[count] = Integer.toString(Math.abs(r.nextInt(10))).toCharArray()[0];
                count++;
            }
        }
        return new StringBuilder().append(str).toString();
    }
}
