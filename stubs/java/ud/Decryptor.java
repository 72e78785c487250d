// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: a decryptor.
package ud;

public interface Decryptor {
}
