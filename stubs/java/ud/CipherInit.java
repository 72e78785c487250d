// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: sets up a JCA cipher, failing as KFS does.
package ud;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

final class CipherInit {
    private CipherInit() {
    }

    static Cipher init(int mode, Key key, b_2 settings, AlgorithmParameterSpec spec) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(settings.algorithm.transformation);
            cipher.init(mode, key, spec);
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoException("cipher init fail : " + e.getMessage());
        }
    }
}
