// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: the settings of one cipher operation.
package ud;

public class b_2 {
    a_2 algorithm = a_2.AES_GCM;

    public b_2 d(a_2 algorithm) {
        this.algorithm = algorithm;
        return this;
    }
}
