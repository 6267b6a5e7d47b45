/*
 * System helpers for APK install and removal, phone number lookup and SMS sending.
 */
package com.bf.prettysdk;

/**
 * 系统服务
 */
public interface InterfaceSysfuncPlus {

    /**
     * 安装APK
     */
    void installApk(String fileName);
    void deleteApk(String fileName);
    String getPhoneNumber();
    int sendSms(String number, String desc);

}
