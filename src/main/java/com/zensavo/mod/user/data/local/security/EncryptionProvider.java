package com.zensavo.mod.user.data.local.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values that the module keeps in its preferences, with AES and a key of its own per
 * alias, made at random on first use and kept in a private preferences file of the app. Each
 * encrypted value is "IV:ciphertext" in Base64.
 */
public class EncryptionProvider {

    private static final String KEYS_PREFS_NAME = "DCPUserAppKeys";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String SEPARATOR = ":";
    private static final int KEY_SIZE_IN_BYTES = 32;

    private final SharedPreferences mKeys;

    public EncryptionProvider(Context context) {
        mKeys = context.getSharedPreferences(KEYS_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the encrypted value, or null when it can't be encrypted.
     */
    @Nullable
    public String encryptData(String alias, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(alias));
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + SEPARATOR
                    + Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @return the clear value, or null when the data is not a value that this provider encrypted.
     */
    @Nullable
    public String decryptData(String alias, String data) {
        String[] parts = data == null ? new String[0] : data.split(SEPARATOR);
        if (parts.length != 2) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(alias), new IvParameterSpec(Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private SecretKeySpec key(String alias) {
        String encodedKey = mKeys.getString(alias, null);
        if (encodedKey == null) {
            byte[] key = new byte[KEY_SIZE_IN_BYTES];
            new SecureRandom().nextBytes(key);
            encodedKey = Base64.encodeToString(key, Base64.NO_WRAP);
            mKeys.edit().putString(alias, encodedKey).commit();
        }
        return new SecretKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP), "AES");
    }
}
