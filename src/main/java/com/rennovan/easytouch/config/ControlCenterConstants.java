/*
 * Keeps three mutable static strings naming a package, an action string and a service class.
 */
package com.rennovan.easytouch.config;

public class ControlCenterConstants {

    public static String packageName = "avalon.controlcenter.controlcenterios";
    public static String showAction = "com.controlcenter.action.show";
    public static String serviceClassName = "com.xhome.service.ControlCenterService";

}
