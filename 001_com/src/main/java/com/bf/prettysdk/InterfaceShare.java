/*
 * Declares a sharing service that receives share details as string pairs.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 分享服务
 */
public interface InterfaceShare {
    public abstract void share(Hashtable<String, String> shareInfo);
}
