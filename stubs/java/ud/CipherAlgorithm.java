// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: the cipher algorithms. The order matters to callers: 1 takes a
// plain IV, 2 a GCM tag and IV.
package ud;

public enum CipherAlgorithm {
    RSA_OAEP("RSA/ECB/OAEPWithSHA-256AndMGF1Padding"),
    AES_CBC("AES/CBC/PKCS5Padding"),
    AES_GCM("AES/GCM/NoPadding");

    public final String transformation;

    CipherAlgorithm(String transformation) {
        this.transformation = transformation;
    }

    /** The preferred algorithm for a key algorithm: GCM for AES, OAEP for RSA. */
    public static CipherAlgorithm preferredFor(String keyAlgorithm) {
        return "RSA".equalsIgnoreCase(keyAlgorithm) ? RSA_OAEP : AES_GCM;
    }
}
