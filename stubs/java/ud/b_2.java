// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: the settings of one cipher operation.
package ud;

public class b_2 {
    CipherAlgorithm algorithm = CipherAlgorithm.AES_GCM;

    public b_2 setAlgorithm(CipherAlgorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }
}
