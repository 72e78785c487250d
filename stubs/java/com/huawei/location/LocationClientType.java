// Stand-in for the vehicle dead-reckoning part of Huawei HMS Location Kit, which no registry serves: the kinds of location client (named as the tree imports it).
package com.huawei.location;

public enum LocationClientType {
    VDR
}
