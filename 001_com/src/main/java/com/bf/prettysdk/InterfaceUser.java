/*
 * User service contract: log in with string parameters, query login state, log out.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 用户服务
 */
public interface InterfaceUser {
    /**登录/登出 . */
    public abstract void pluginLogin(Hashtable<String, String> paramInfo);
    public abstract boolean isLoggedIn();
    public abstract void logout();
}
