/*
 * Bundles a cipher algorithm, key and parameter spec for building encryptors and decryptors. The
 * Builder collects the pieces and derives the spec from an IV in setIv, and build refuses to
 * produce a config while key or spec is null. createEncryptor and createDecryptor each build a
 * fresh b_2 set to the stored algorithm, then pass it with the key and spec to the default
 * encryptor or decryptor.
 */
package crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

import ud.CipherAlgorithm;
import ud.b_2;
import ud.Encryptor;
import ud.DefaultEncryptor;
import ud.DefaultDecryptor;
import ud.Decryptor;

public class CipherConfig {

    public final CipherAlgorithm algorithm;
    public final Key key;
    public final AlgorithmParameterSpec parameterSpec;

    public static class Builder {
        public Key key;
        public AlgorithmParameterSpec parameterSpec;
        /**
         * Builders start with the algorithm CipherAlgorithm.preferredFor returns for "AES", so
         * setAlgorithm is needed only to change it.
         */
        public CipherAlgorithm algorithm = CipherAlgorithm.preferredFor("AES");

        public CipherConfig build() throws CryptoException {
            // The spec is filled only by setIv or by assigning the public field, so a builder
            // given only a key fails here.
            if (key == null || parameterSpec == null) {
                throw new CryptoException("key | parameterSpec cannot be null");
            }
            return new CipherConfig(this.algorithm, this.key, this.parameterSpec);
        }

        public Builder setAlgorithm(final CipherAlgorithm alg) {
            this.algorithm = alg;
            return this;
        }

        /**
         * Reads the algorithm already set, so setAlgorithm must be called before setIv. Ordinal 2
         * gets a GCM spec with a 128-bit tag and ordinal 1 a plain IV spec. Any other ordinal
         * throws, so reordering the CipherAlgorithm constants changes this mapping.
         */
        public Builder setIv(byte[] iv) throws CryptoException {
            switch (algorithm.ordinal()) {
                case 2:
                    parameterSpec = new GCMParameterSpec(128, ce.a_2.a(iv));
                    break;
                case 1:
                    parameterSpec = new IvParameterSpec(ce.a_2.a(iv));
                    break;
                default:
                    throw new CryptoException("unsupported cipher alg");
            }
            return this;
        }

        public Builder setKey(Key key) {
            this.key = key;
            return this;
        }
    }

    /**
     * Unlike build, this constructor accepts a null key or spec without checks.
     */
    public CipherConfig(CipherAlgorithm alg, Key key, AlgorithmParameterSpec parameterSpec) {
        this.algorithm = alg;
        this.key = key;
        this.parameterSpec = parameterSpec;
    }

    public Encryptor createEncryptor() throws CryptoException {
        // Each call makes its own b_2, so created encryptors do not share a configured builder.
        b_2 builder = new b_2();
        builder.setAlgorithm(algorithm);
        return new DefaultEncryptor(key, builder, parameterSpec);
    }

    public Decryptor createDecryptor() throws CryptoException {
        b_2 builder = new b_2();
        builder.setAlgorithm(algorithm);
        return new DefaultDecryptor(key, builder, parameterSpec);
    }
}
