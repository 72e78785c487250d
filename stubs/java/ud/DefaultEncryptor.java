// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: an encryptor over a JCA cipher set up for the key and spec.
package ud;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

public class DefaultEncryptor implements Encryptor {
    final Cipher cipher;

    public DefaultEncryptor(Key key, b_2 settings, AlgorithmParameterSpec spec) throws CryptoException {
        cipher = CipherInit.init(Cipher.ENCRYPT_MODE, key, settings, spec);
    }
}
