/*
 * Decrypts AES in CBC mode with PKCS5 padding using the caller's IV and key. The key must be 16,
 * 24 or 32 bytes and the IV 16 bytes; bad sizes, keys or padding throw.
 */
package utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    public static byte[] decrypt(byte[] ivBytes, byte[] keyBytes, byte[] textBytes) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
        return cipher.doFinal(textBytes);
    }
}
