package com.zalnoza.smartlinkrclib.settings;

/**
 * Has no members. DeviceIdProvider holds one static instance.
 */
public final class EmptyHolder {
}
