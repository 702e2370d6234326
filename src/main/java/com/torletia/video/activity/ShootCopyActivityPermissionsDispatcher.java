/*
 * Does the same for ShootCopyActivity with request code 2. getCameraAndMicPermissions runs
 * immediately when camera and audio permissions are already held. Otherwise it runs only after the
 * result callback reports that both were granted.
 */
package com.torletia.video.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ShootCopyActivityPermissionsDispatcher {
  private static final int REQUEST_GETCAMERAANDMICPERMISSIONS = 2;

  private static final String[] PERMISSION_GETCAMERAANDMICPERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private ShootCopyActivityPermissionsDispatcher() {
  }

  static void getCameraAndMicPermissionsWithPermissionCheck(ShootCopyActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAANDMICPERMISSIONS)) {
      target.getCameraAndMicPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAANDMICPERMISSIONS, REQUEST_GETCAMERAANDMICPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(ShootCopyActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETCAMERAANDMICPERMISSIONS:
      // Results for any other request code, or with a denied permission, are ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getCameraAndMicPermissions();
      }
      break;
      default:
      break;
    }
  }
}
