/*
 * A lazily created singleton whose encrypt and decrypt only Base64-encode and decode, so any
 * holder of the output can reverse it without a key.
 */
package com.valviza.fast.free.vpn;

import android.util.Base64;

public class EncryptData {
    private static EncryptData INSTANCE = null;

    public static EncryptData getInstance() {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (INSTANCE == null) {
            synchronized (EncryptData.class) {
                if (INSTANCE == null)
                    INSTANCE = new EncryptData();
            }
        }

        return INSTANCE;
    }

    //加密
    public String encrypt(String cleartext) {
        String sEncode = Base64.encodeToString(cleartext.getBytes(), Base64.DEFAULT); //编码
        return sEncode;
    }

    //解密
    public String decrypt(String encryption_data) {
        String sDecode = new String (Base64.decode(encryption_data,Base64.DEFAULT)); //解码
        return sDecode;
    }
}
