// Stand-in for the cipher classes of Huawei WiseSecurity KFS, which no registry serves, under the
// names the tree imports them by: an encryptor.
package ud;

public interface Encryptor {
}
