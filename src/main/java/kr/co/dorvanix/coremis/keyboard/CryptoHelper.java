/*
 * Packs and unpacks a single-string envelope around CipherFactory ciphers: a one-character mode, a
 * 32-character key, a 16-character IV, then the Base64 ciphertext. Errors from any step escape
 * unchecked through sneakyThrow.
 */
package kr.co.dorvanix.coremis.keyboard;

import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.util.cipher.CipherFactory;

public class CryptoHelper {

    //mode + key + iv + data
    public String encryptString(int mode, byte[] key, byte[] iv, String data) {
        try {
            if (data == null || data.length() <= 0) {
                throw new Exception("input error");
            }

            CipherBase cipher = CipherFactory.createCipher(mode, key, iv);
            // Round-trips with the decrypt methods only if the mode is one digit and the key and
            // IV become exactly 32 and 16 characters under the default charset.
            String mode_s = String.valueOf(mode);
            String key_s = new String(key);
            String iv_s = new String(iv);
            String encData = cipher.encryptToBase64(data);
            String toret = mode_s + key_s + iv_s + encData;
            return toret;
        } catch (Exception e) {
            throw CryptoHelper.<RuntimeException>sneakyThrow(e);
        }
    }

    public String decryptString(String data) {
        try {
            if (data == null || data.length() <= 0) {
                throw new Exception("input error");
            }


            // Fixed offsets: mode at 0, key at 1–32, IV at 33–48, payload from 49. For example,
            // mode 1 with an ASCII key and IV puts the first Base64 character at index 49. Input
            // under 49 characters throws StringIndexOutOfBoundsException.
            String mode_s = data.substring(0, 1);
            int mode = Integer.parseInt(mode_s);
            byte[] key = data.substring(1, 33).getBytes();
            byte[] iv = data.substring(33, 49).getBytes();
            String payload = data.substring(49);
            CipherBase cipher = CipherFactory.createCipher(mode, key, iv);
            String toret = cipher.decryptFromBase64(payload);
            return toret;
        } catch (Exception e) {
            throw CryptoHelper.<RuntimeException>sneakyThrow(e);
        }
    }

    public byte[] decryptBytes(String data) {
        try {
            if (data == null || data.length() <= 0) {
                throw new Exception("input error");
            }

            // Same envelope layout as decryptString, but returns the decrypted bytes instead of a
            // string.
            String mode_s = data.substring(0, 1);
            int mode = Integer.parseInt(mode_s);
            byte[] key = data.substring(1, 33).getBytes();
            byte[] iv = data.substring(33, 49).getBytes();
            String payload = data.substring(49);
            CipherBase cipher = CipherFactory.createCipher(mode, key, iv);
            byte[] toret = cipher.decryptToBytes(payload);
            return toret;
        } catch (Exception e) {
            throw CryptoHelper.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass without
        // a throws clause, and the method never returns normally.
        throw (T) thrown;
    }
}
