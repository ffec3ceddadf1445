/*
 * Provides string encoding helpers: AES-CBC encryption and decryption with zero-filled or
 * PKCS5-padded blocks and Base64-wrapped output, a character-shifting decoder over a 64-symbol
 * alphabet, a repeating-key XOR, and conversion of space-separated binary digit groups into
 * characters. encrypt and decrypt form a pair by passing the same md5-derived key and the same IV
 * to encryptAes and decryptAes. decryptWithKey splits its Base64 payload at "::" into ciphertext
 * and IV, then calls decryptAesPkcs5. The AES and decoding methods catch every Throwable and
 * return null or an empty string instead of throwing.
 */
package com.zj.zjsdkplug.util;

import android.util.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCrypto {
    /**
     * Serves as the IV for encrypt and decrypt; CBC needs its bytes to number exactly 16, or
     * cipher.init throws and those methods return null.
     */
    private static final String DEFAULT_KEY = "PLACEHOLDER_IV16";

    /**
     * Only its md5 string is used here, as the AES key bytes, so that string must be 16, 24 or 32
     * bytes long for the cipher to accept it.
     */
    private static final String DEFAULT_FILE_NAME = "sdk.json";

    public static String encrypt(String plain) {
        return encryptAes(plain, StringHelper.md5(DEFAULT_FILE_NAME), DEFAULT_KEY);
    }

    public static String decrypt(String encrypted) {
        return decryptAes(encrypted, StringHelper.md5(DEFAULT_FILE_NAME), DEFAULT_KEY);
    }

    /**
     * URL-decodes and Base64-decodes the input, uses its first character to pick a shift and a key
     * window, unshifts the remaining characters, Base64-decodes the result and removes the key;
     * any failure yields "".
     */
    public static String decodeScrambled(String encoded, String key) {
        String origin = "";
        try {
            String tt = new String(Base64.decode(URLDecoder.decode(encoded, "utf-8"), Base64.DEFAULT));

            String header = String.valueOf(tt.charAt(0));
            int idx = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-=+".indexOf(header);
            // The window starts at idx % 8 and has idx % 8 + 7 characters, so 7 to 14 characters;
            // for idx 10 it is substring(2, 11). The md5 string must have at least 21 characters.
            String tmpKey = StringHelper.md5(key + header).substring(idx % 8, idx % 8 + idx % 8 + 7);

            String iterStr = tt.substring(1);
            StringBuilder buffer = new StringBuilder();
            for (int iterIdx = 0, i = 0; i < iterStr.length(); i++, iterIdx++) {
                if (iterIdx == tmpKey.length()) {
                    iterIdx = 0;
                }
                // Subtracts both the header index and the key character's code; for symbol index
                // 3, idx 10 and key char '1' (49): 3 - 10 - 49 = -56, plus 64 gives 8, which is
                // 'I'.
                int unicode = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-=+".indexOf(iterStr.charAt(i)) - idx - tmpKey.charAt(iterIdx);
                while (unicode < 0) {
                    unicode += 64;
                }
                buffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-=+".charAt(unicode));
            }
            origin = new String(Base64.decode(buffer.toString(), Base64.DEFAULT));
            // Strips every occurrence of key from the decoded text.
            origin = origin.replace(key, "");
        } catch (Throwable ex) {
        }
        return origin;
    }

    /**
     * Turns each space-separated group of binary digits into one char, so "1000001 1000010"
     * becomes "AB".
     */
    private static String decodeBinaryChars(String binaryCharsStr) {
        String[] binaryChars = splitBySpace(binaryCharsStr);
        char[] targetArray = new char[binaryChars.length];
        for (int idx = 0; idx < binaryChars.length; idx++) {
            char c = binaryToChar(binaryChars[idx]);
            targetArray[idx] = c;
        }
        return String.valueOf(targetArray);
    }

    private static String[] splitBySpace(String str) {
        return str.split(" ");
    }

    private static char binaryToChar(String binary) {
        int[] ints = toDigitValues(binary);
        int c = 0;
        for (int i = 0; i < ints.length; i++) {
            int j = ints[ints.length - 1 - i];
            // Weights digit i from the right by 2^i; "101" gives 1 + 0 + 4 = 5.
            c += j << i;
        }
        return (char) c;
    }

    private static int[] toDigitValues(String str) {
        char[] digits = str.toCharArray();
        int[] ints = new int[digits.length];
        for (int i = 0; i < digits.length; i++) {
            ints[i] = digits[i] - '0';
        }
        return ints;
    }

    /**
     * Left-pads each group with '0' to 16 digits and appends a space, so "101" becomes
     * "0000000000000101 "; groups of 16 or more digits are copied unchanged.
     */
    private String padBinaryGroups(String str) {
        StringBuilder sb = new StringBuilder();
        for (String s : splitBySpace(str)) {
            int push = 16 - s.length();
            while (push > 0) {
                sb.append('0');
                push--;
            }
            sb.append(s).append(" ");
        }
        return sb.toString();
    }

    /**
     * Reverses the padding by keeping each group from its first '1'; an all-zero group becomes
     * "0". Every group needs at least 16 characters, or charAt throws.
     */
    private String unpadBinaryGroups(String str) {
        StringBuilder sb = new StringBuilder();
        for (String s : splitBySpace(str)) {
            for (int i = 0; i < 16; i++) {
                char c = s.charAt(i);
                if (c == '1') {
                    sb.append(s.substring(i)).append(" ");
                    break;
                } else if (i == 15 && s.charAt(i) == '0') {
                    sb.append("0 ");
                }
            }
        }
        return sb.toString();
    }

    private static String encryptAesPkcs5(String plainText, String key, String iv) {
        String encryptText = null;
        try {
            // 密钥补齐或截断为32字节
            final int KEY_LENGTH = 32;
            final byte[] secByte = new byte[KEY_LENGTH];
            // Copies at most 32 key bytes; a shorter key leaves trailing zero bytes, so any key
            // string becomes a 256-bit AES key.
            for (int i = 0; i < Math.min(KEY_LENGTH, key.getBytes().length); i++) {
                secByte[i] = key.getBytes()[i];
            }
            //设置加密算法，遵循PKCS5Padding的填充规则
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //设置密钥和偏移量
            SecretKeySpec skeySpec = new SecretKeySpec(secByte, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            //初始化加密算法，并设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            //获取密文字节数组
            byte[] outputByte = cipher.doFinal(plainText.getBytes());
            // Base64.DEFAULT inserts line breaks, so the result is multi-line for longer output.
            encryptText = Base64.encodeToString(outputByte, Base64.DEFAULT);
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Cipher", "1 error", ex);
        }
        return encryptText;

    }

    /**
     * Encrypts without cipher padding by zero-filling the plaintext up to the block size. Returns
     * null on failure.
     */
    public static String encryptAes(String plainText, String key, String iv) {
        String encryptText = null;
        try {
            //设置加密算法，不填充，明文用0补齐到块大小
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            //设置密钥和偏移量
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            byte[] data = plainText.getBytes();
            int length = data.length;
            int blockSize = cipher.getBlockSize();
            // Rounds up to a whole block: 20 bytes with block size 16 become 32. Exact multiples,
            // including empty input, are left unchanged.
            if (length % blockSize != 0) {
                length = length + (blockSize - (length % blockSize));
            }
            byte[] plaintext = new byte[length];
            System.arraycopy(data, 0, plaintext, 0, data.length);
            //初始化加密算法，并设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            //获取密文字节数组
            byte[] outputByte = cipher.doFinal(plaintext);
            encryptText = new String(Base64.encode(outputByte, Base64.DEFAULT));
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Cipher", "1 error", ex);
        }
        return encryptText;
    }

    /***
     * 使用AES解密
     */
    private static String decryptAesPkcs5(String encrypt, String key, String iv) {
        // Builds the key exactly as encryptAesPkcs5 does, so both turn the same key string into
        // the same 32-byte key; PKCS5 padding is removed by doFinal.
        String encryptText = null;
        try {
            byte[] bEnct = null;
            byte[] secByte = null;
            {
                secByte = new byte[32];
                for (int i = 0; i < Math.min(32, key.getBytes().length); i++) {
                    secByte[i] = key.getBytes()[i];
                }
            }
            {
                bEnct = Base64.decode(encrypt, Base64.DEFAULT);
            }

            //设置加密算法，遵循PKCS5Padding的填充规则
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //设置密钥和偏移量
            SecretKeySpec skeySpec = new SecretKeySpec(secByte, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            //初始化加密算法，并设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            //执行解密算法，获得明文字节数组
            byte[] out = cipher.doFinal(bEnct);
            encryptText = new String(out);
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Cipher", "2 error", ex);
        }
        return encryptText;
    }

    /***
     * 使用AES解密
     */
    public static String decryptAes(String encrypt, String key, String iv) {
        String encryptText = null;
        try {
            byte[] bEnct = null;
            byte[] secByte = null;
            {
                // Uses the raw key bytes, which must already be a valid AES key length.
                secByte = key.getBytes();
            }
            {
                bEnct = Base64.decode(encrypt, Base64.DEFAULT);
            }

            //设置加密算法，不填充
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            //设置密钥和偏移量
            SecretKeySpec skeySpec = new SecretKeySpec(secByte, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            //初始化加密算法，并设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            //执行解密算法，获得明文字节数组
            byte[] out = cipher.doFinal(bEnct);
            encryptText = new String(out, StandardCharsets.UTF_8);
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Cipher", "2 error", ex);
        }
        return encryptText;
    }

    /**
     * XORs each character with the md5 string of key, repeating that string as needed; 'A' (65)
     * XOR '1' (49) gives 'p' (112). Calling it again with the same key restores the input.
     */
    public static String xorWithKey(String data, String key) {
        String k = StringHelper.md5(key);
        StringBuilder sb = new StringBuilder();
        for (int j = 0, i = 0; i < data.length(); i++, j++) {
            if (j == k.length()) {
                j = 0;
            }
            char c = data.charAt(i);
            char kc = k.charAt(j);
            c ^= kc;
            sb.append(c);
        }
        return sb.toString();
    }

    public static String decryptWithKey(String data, String key) {
        String dec = "";
        try {
            String k = StringHelper.md5(key);
            String encData = new String(Base64.decode(data, Base64.DEFAULT));
            // Without "::", h is -1 and substring throws; the catch then returns "".
            int h = encData.indexOf("::");
            String str = encData.substring(0, h);
            String token = encData.substring(h + 2);
            // The text after "::" becomes the IV and must be 16 bytes long; the md5 of key is
            // padded or cut to 32 bytes by decryptAesPkcs5.
            dec = decryptAesPkcs5(str, k, token);
        } catch (Throwable ex) {
            Logger.logWarningWithTraceIfDebug("Cipher", "unknown error", ex);
        }
        return dec;
    }
}
