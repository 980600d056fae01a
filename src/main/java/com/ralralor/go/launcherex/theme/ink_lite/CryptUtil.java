/*
 * Encodes a string for the statistics upload by XOR-ing its UTF-8 bytes with a repeating key, then
 * Base64-encoding the result.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import java.io.UnsupportedEncodingException;

/**
 * The statistics protocol's encoding: UTF-8 bytes XORed with the key, then Base64.
 */
public class CryptUtil {
    public static String encrypt(String data, String key) {
        try {
            byte[] bytes = data.getBytes("UTF-8");
            byte[] keyBytes = key.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // The key repeats: byte i uses key byte i mod key length, so "abcd" with key "ab"
                // pairs a-a, b-b, c-a, d-b.
                bytes[i] ^= keyBytes[i % keyBytes.length];
            }
            return Base64Encoder.encode(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
