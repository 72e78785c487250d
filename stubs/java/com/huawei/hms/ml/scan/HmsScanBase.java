// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan), which no registry serves: barcode formats.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 3;
}
