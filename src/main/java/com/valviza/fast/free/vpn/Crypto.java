/*
 * AES-CBC with PKCS5 padding turns strings into Base64 ciphertext and back, using the UTF-8 bytes
 * of the key and IV strings directly as key material. Both methods catch every exception and
 * return their input unchanged, so a caller cannot tell a failure from a result by its type.
 */
package com.valviza.fast.free.vpn;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    public static String Encrypt(String encryption_key, String encryption_iv, String encryption_data) {
        String base64EncryptedString = "";

        try {
            // The IV must be exactly 16 UTF-8 bytes and the key 16, 24 or 32 bytes. Any other
            // length throws at init, and the plaintext is then returned as is.
            IvParameterSpec ivspec = new IvParameterSpec(encryption_iv.getBytes("UTF-8"));
            SecretKeySpec keyspec = new SecretKeySpec(encryption_key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(encryption_data.getBytes());
            System.out.println("encrypted string: " + Base64.encodeToString(encrypted, Base64.DEFAULT));

            // Base64.DEFAULT wraps long output and ends it with a newline, so the returned string
            // carries line breaks.
            base64EncryptedString = (Base64.encodeToString(encrypted, Base64.DEFAULT));

        } catch (Exception ex) {
            base64EncryptedString = encryption_data;
        }
        return base64EncryptedString;
    }

    public static String Decrypt(String encryption_key, String encryption_iv, String encryption_data) {
        String decryptedString = "";

        try {
            IvParameterSpec ivspec = new IvParameterSpec(encryption_iv.getBytes("UTF-8"));
            SecretKeySpec keyspec = new SecretKeySpec(encryption_key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            // Base64.DEFAULT decoding skips those line breaks. A wrong key, IV or padding throws,
            // and the Base64 input comes back unchanged.
            byte[] decrypted = cipher.doFinal(Base64.decode(encryption_data, Base64.DEFAULT));

            decryptedString = (new String(decrypted));

        } catch (Exception ex) {
            decryptedString = encryption_data;
        }

        return decryptedString;
    }
}
