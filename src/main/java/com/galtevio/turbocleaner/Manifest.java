/*
 * Holds the Android filesystem mount permission name as a compile-time string constant.
 */
package com.galtevio.turbocleaner;

public final class Manifest {
  public static final class permission {
    public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
  }
}
