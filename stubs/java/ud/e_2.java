// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: a decryptor over a JCA cipher set up for the key and spec.
package ud;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

public class e_2 implements f_2 {
    final Cipher cipher;

    public e_2(Key key, b_2 settings, AlgorithmParameterSpec spec) throws CryptoException {
        cipher = CipherInit.init(Cipher.DECRYPT_MODE, key, settings, spec);
    }
}
