/*
 * Declares an update check that takes its parameters as string pairs.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 自动更新服务接口
 */
public interface InterfaceUpdate {
    public abstract void checkUpdate(Hashtable<String, String> paramInfo);
}
