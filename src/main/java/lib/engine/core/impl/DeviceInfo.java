/*
 * Builds a device id that stays the same as long as the build fields do, plus the model name.
 */
package lib.engine.core.impl;

import android.os.Build;

import java.util.UUID;

/** Device identity for the scanner: a stable id made from the build properties, and the model name. */
public final class DeviceInfo {

    public static String getDeviceId() {
        String props = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes hashes the bytes into a version 3 UUID; the fields are joined with no
        // separator between them.
        return UUID.nameUUIDFromBytes(props.getBytes()).toString();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
