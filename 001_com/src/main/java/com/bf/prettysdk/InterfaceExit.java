/*
 * Declares a single exit operation for a plugin service to implement.
 */
package com.bf.prettysdk;

/**
 * 退出服务
 */
public interface InterfaceExit {
    public abstract void exit();
}
