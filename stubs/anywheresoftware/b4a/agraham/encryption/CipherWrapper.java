// Runtime replacement: Cipher, KeyGenerator and MessageDigest wrappers on javax.crypto / java.security,
// with BouncyCastle as the provider for algorithms the platform lacks.
package anywheresoftware.b4a.agraham.encryption;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
    private String transformation;
    private byte[] iv;

    /** transformation, e.g. "AES/CBC/PKCS5Padding". */
    public void Initialize(String transformation) {
        this.transformation = transformation;
    }

    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    public byte[] Encrypt(byte[] data, Object key, boolean useIV) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, (Key) key, useIV);
    }

    public byte[] Decrypt(byte[] data, Object key, boolean useIV) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, (Key) key, useIV);
    }

    private byte[] run(int mode, byte[] data, Key key, boolean useIV) throws GeneralSecurityException {
        Cipher c;
        try {
            c = Cipher.getInstance(transformation);
        } catch (GeneralSecurityException e) {
            c = Cipher.getInstance(transformation, new BouncyCastleProvider());
        }
        if (useIV) {
            c.init(mode, key, new IvParameterSpec(iv));
        } else {
            c.init(mode, key);
        }
        return c.doFinal(data);
    }

    /** Holds a secret key for an algorithm ("AES"). */
    public static class KeyGeneratorWrapper {
        private String algorithm;
        private Key key;

        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] bytes) {
            key = new SecretKeySpec(bytes, algorithm);
        }

        public Object getKey() {
            return key;
        }
    }

    public static class MessageDigestWrapper {
        public byte[] GetMessageDigest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                md = MessageDigest.getInstance(algorithm, new BouncyCastleProvider());
            }
            return md.digest(data);
        }
    }
}
