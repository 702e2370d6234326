/*
 * Checks that ShootActivity holds both camera and audio-recording permissions before calling its
 * getCameraAndMicPermissions method. If both are held, the method runs at once. Otherwise the
 * system is asked with request code 1, and the method runs from onRequestPermissionsResult only
 * when every requested permission was granted.
 */
package com.torletia.video.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ShootActivityPermissionsDispatcher {
  private static final int REQUEST_GETCAMERAANDMICPERMISSIONS = 1;

  private static final String[] PERMISSION_GETCAMERAANDMICPERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private ShootActivityPermissionsDispatcher() {
  }

  static void getCameraAndMicPermissionsWithPermissionCheck(ShootActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAANDMICPERMISSIONS)) {
      target.getCameraAndMicPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAANDMICPERMISSIONS, REQUEST_GETCAMERAANDMICPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(ShootActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETCAMERAANDMICPERMISSIONS:
      // A denial of either permission simply returns without calling the target.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getCameraAndMicPermissions();
      }
      break;
      default:
      break;
    }
  }
}
