package com.bratarex.tracking.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transport security for the tracking service: an EC P-256 key pair whose public key goes with the
 * login, an ECDH agreement with the server's public key hashed by SHA-256 into an AES-256 key, and
 * AES/CBC messages as URL-safe Base64 of the random IV followed by the ciphertext.
 */
public class EncryptionHelper {
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final int IV_LENGTH = 16;
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SecureRandom secureRandom = new SecureRandom();
    private final KeyPair keyPair;
    /**
     * Until login agrees a key, messages are sealed with a random one that the server cannot read.
     */
    private SecretKeySpec encryptionKey;

    public EncryptionHelper() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(new ECGenParameterSpec("secp256r1"), secureRandom);
            keyPair = keyPairGenerator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        byte[] randomKey = new byte[32];
        secureRandom.nextBytes(randomKey);
        encryptionKey = new SecretKeySpec(randomKey, "AES");
    }

    /**
     * The X.509 encoding of the public key, URL-safe Base64 so it can travel as a query parameter.
     */
    public String getPublicKey() {
        return Base64.encodeToString(keyPair.getPublic().getEncoded(), BASE64_FLAGS);
    }

    /**
     * Returns the SHA-256 of the ECDH secret with the given public key, Base64 encoded.
     */
    public String generateSharedKey(String otherPublicKey) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(otherPublicKey, BASE64_FLAGS)));
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(keyPair.getPrivate());
            keyAgreement.doPhase(publicKey, true);
            byte[] sharedKey = MessageDigest.getInstance("SHA-256").digest(keyAgreement.generateSecret());
            return Base64.encodeToString(sharedKey, BASE64_FLAGS);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setEncryptionKey(String key) {
        encryptionKey = new SecretKeySpec(Base64.decode(key, BASE64_FLAGS), "AES");
    }

    public String encrypt(String plainText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            secureRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(UTF_8));
            byte[] message = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, message, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, message, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(message, BASE64_FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalStateException when the text was not sealed with the current key.
     */
    public String decrypt(String encryptedText) {
        try {
            byte[] message = Base64.decode(encryptedText.trim(), BASE64_FLAGS);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(message, 0, IV_LENGTH));
            byte[] plainText = cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
            return new String(plainText, UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getRandomString() {
        return new BigInteger(130, secureRandom).toString(32);
    }

    public int generateSixDigitRandomNumber() {
        return 100000 + secureRandom.nextInt(900000);
    }
}
