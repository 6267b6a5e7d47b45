/*
 * Declares a push service whose single call takes string key-value parameters.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 推送服务
 */
public interface InterfacePush {
    public abstract void accurate(Hashtable<String, String> paramInfo);
}
