package com.torletia.video.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Calls MainActivity.getMutiPermissions only once all six start-up permissions are granted.
 */
final class MainActivityPermissionsDispatcher {
  /**
   * Differs from the base activities' code 90, so only this dispatcher handles its result.
   */
  private static final int REQUEST_GETMUTIPERMISSIONS = 0;

  private static final String[] PERMISSION_GETMUTIPERMISSIONS = new String[] {"android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void getMutiPermissionsWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMUTIPERMISSIONS)) {
      target.getMutiPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETMUTIPERMISSIONS, REQUEST_GETMUTIPERMISSIONS);
    }
  }

  /**
   * MainActivity forwards its permission results here. A denial does nothing.
   */
  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMUTIPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getMutiPermissions();
      }
      break;
      default:
      break;
    }
  }
}
