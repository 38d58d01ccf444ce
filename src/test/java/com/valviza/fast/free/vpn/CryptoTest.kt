/*
 * Checks that Crypto.Encrypt and Crypto.Decrypt turn a fixed plaintext into a fixed Base64
 * ciphertext and back with one key and IV, that a key of the wrong length returns the input
 * unchanged, and that EncryptData encodes and decodes "hello".
 */
package com.valviza.fast.free.vpn

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoTest {
    /**
     * Sixteen characters; the second test expects the five-character "short" to make both calls
     * give back their input.
     */
    private val key = "0123456789abcdef"
    private val iv = "fedcba9876543210"
    private val plain = "remote 127.0.0.1 1194"
    private val secret = "9CpbaMjbYMsfg3hrqs6nd3w+70H/7+a3bAuHHOR6Lfk=\n"

    @Test
    fun aesRoundTripAndBase64() {
        TestApp.start()
        assertEquals(secret, Crypto.Encrypt(key, iv, plain))
        assertEquals(plain, Crypto.Decrypt(key, iv, secret))
        // Encoded output ends with a newline, while decoding is given the text without one.
        assertEquals("aGVsbG8=\n", EncryptData.getInstance().encrypt("hello"))
        assertEquals("hello", EncryptData.getInstance().decrypt("aGVsbG8="))
    }

    @Test
    fun aBadKeyGivesTheInputBack() {
        TestApp.start()
        assertEquals(plain, Crypto.Encrypt("short", iv, plain))
        assertEquals(secret, Crypto.Decrypt("short", iv, secret))
    }
}
