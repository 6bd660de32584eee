package com.syronor.qsg.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEcbUtil {

    /**
     * Decrypts the Base64 text data with DES/ECB/PKCS5Padding and returns it as UTF-8 text. DES
     * uses the first 8 bytes of key. Characters outside the Base64 alphabet in data are skipped.
     */
    public static String decodeValue(String key, String data) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
