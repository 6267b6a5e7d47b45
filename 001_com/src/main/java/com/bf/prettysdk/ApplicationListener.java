package com.bf.prettysdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application回调接口
 */
public interface ApplicationListener {
    /**
     * 初始化自定义的Application
     */
    void onProxyAttachBaseContext(Context base);

    /**
     * 初始化自定义的Application
     */
    void onProxyCreate();

    /**
     * 配置更改回调
     */
    void onProxyConfigurationChanged(Configuration newConfig);

}
