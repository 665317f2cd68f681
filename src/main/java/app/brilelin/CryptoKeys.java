package app.brilelin;

import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoKeys {
    /**
     * Built once at class load; 32 key bytes give AES-256.
     */
    public static final SecretKeySpec aesKey;

    static {
        // Placeholder for the 32-byte AES key.
        byte[] keyBytes = new byte[32];
        aesKey = new SecretKeySpec(keyBytes, "AES");
    }
}
