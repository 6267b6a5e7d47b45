/*
 * Declares the base plugin contract: a debug switch, SDK and plugin version strings, and developer
 * settings given as a string table.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 默认接口
 */
public interface InterfaceBase {
    /**
     * debug模式
     */
    public abstract void setDebugMode(boolean isDebugMode);

    /**
     * 获取SDK版本号
     */
    public abstract String getSDKVersion();

    /**
     * 获取控件版本号
     */
    public abstract String getPluginVersion();


    public abstract void configDeveloperInfo(Hashtable<String, String> devInfo);
}
