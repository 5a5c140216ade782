/*
 * Encrypts text with DES in ECB mode with PKCS5 padding under the fixed KEY and returns the
 * ciphertext as single-line Base64. Any failure prints the stack trace and yields an empty string
 * instead of throwing.
 */
package lmx.dingdongtianshi.com.jobo;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密，结果为 Base64 文本。
 */
public class DesUtils {

    private static final String KEY = "dingdong";

    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // KEY is 8 UTF-8 bytes, exactly the number of key bytes DESKeySpec reads.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
