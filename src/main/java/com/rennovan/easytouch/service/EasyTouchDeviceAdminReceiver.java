package com.rennovan.easytouch.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component. Once the user activates it (DeviceAdminActivity), ScreenLocker can
 * lock the screen with DevicePolicyManager.lockNow; its policies ask only for force-lock.
 */
public class EasyTouchDeviceAdminReceiver extends DeviceAdminReceiver {
}
