/*
 * Decrypts hex-encoded text with AES in CBC mode using the static key and IV strings, and
 * separately packs arrays of longs into strings of base-255 digit characters. decrypt turns the
 * hex into bytes with hexToBytes and builds a fresh decrypting Cipher with createCipher. It then
 * decodes the plaintext with the static charset and trims it. Any failure is logged and yields an
 * empty string. The key, IV and charset are public mutable statics read on every createCipher
 * call, so changing them affects every later decrypt.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String iv = "fedcba9876543210";
    public static String key = "0123456789abcdef";
    public static String charset = "UTF-8";

    public AesCipher() {
    }

    /**
     * Each long becomes its base-255 digits, most significant first, one char per digit, and zero
     * or negative values add nothing. Elements are visited from last to first and every digit is
     * inserted at the front, so the output keeps array order. Example: {256} gives 256 % 255 = 1,
     * then 256 / 255 = 1 and 1 % 255 = 1, so two chars with code 1.
     */
    public static String packLongs(long[] source) {
        int num = source.length;
        if (num == 0) {
            return "";
        } else {
            StringBuilder romanNumeral = new StringBuilder(num * 7);

            for (int i = num - 1; i >= 0; --i) {
                long t;
                for (long n = source[i]; n > 0L; n /= 255L) {
                    t = n % 255L;
                    romanNumeral.insert(0, (char) ((int) t));
                }
            }

            return romanNumeral.toString();
        }
    }

    public String decrypt(String source) {
        try {
            // Mode 2 is Cipher.DECRYPT_MODE. With NoPadding the input must be a whole number of
            // 16-byte blocks or doFinal throws, and the trim below strips any leading or trailing
            // whitespace and control characters left in the plaintext.
            Cipher e = this.createCipher(2);
            byte[] data = hexToBytes(source);
            byte[] decoded = e.doFinal(data);
            String result = new String(decoded, charset);
            return result.trim();
        } catch (Exception ex) {
            Logger.logException(ex);
            return "";
        }
    }

    private Cipher createCipher(int encryptMode) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(charset));
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(charset), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(encryptMode, skeySpec, ivSpec);
        return cipher;
    }

    /**
     * Returns null for null or one-character input. Each pair of characters becomes one byte, and
     * an odd trailing character is dropped: "abc" gives the single byte 0xab. A non-hex pair
     * throws NumberFormatException, which decrypt catches.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString != null && hexString.length() >= 2) {
            int len = hexString.length() / 2;
            byte[] bb = new byte[len];

            for (int i = 0; i < len; ++i) {
                bb[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
            }

            return bb;
        } else {
            return null;
        }
    }
}
