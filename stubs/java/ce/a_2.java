// Stand-in for the byte helpers of Huawei WiseSecurity KFS, which no registry serves, under the
// name the tree uses.
package ce;

public final class a_2 {
    private a_2() {
    }

    /** A copy of the bytes, so that later changes to the caller's array do not reach the copy. */
    public static byte[] a(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes.clone();
    }
}
