/*
 * Application subclass that, on base-context attach, reads two comma-separated manifest meta-data
 * entries: one lists ApplicationListener classes to instantiate and keep, the other lists plugin
 * names handed to PluginWrapper. Kept listeners then get the attach, create and
 * configuration-change callbacks in insertion order; attach precedes onCreate, so the set is
 * filled before onCreate forwards to it.
 */
package com.bf.prettysdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * SDK管理的Application
 */
public class PrettyApplication extends Application {

    private static final String AUTO_NAME = "AUTO_INIT_PLUGIN_NAME";
    private static final String PROXY_NAME = "PRETTY_APPLICATION_PROXY_NAME";
    /**
     * Each listed name is appended to this prefix, so an entry Foo becomes com.bf.prettysdk.Foo.
     */
    private static final String DEFAULT_PKG_NAME = "com.bf.prettysdk.";

    /**
     * Insertion order here is the order in which listeners receive every callback.
     */
    private Set<ApplicationListener> sListeners = new LinkedHashSet<ApplicationListener>();

    @Override
    public void onCreate() {
        super.onCreate();
        for (ApplicationListener item : sListeners) {
            if (item != null) {
                item.onProxyCreate();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Listeners are loaded before the loop below so they also get this first callback.
        initProxyApplication();
        initAutoInitPlugin();

        for (ApplicationListener item : sListeners) {
            if (item != null) {
                item.onProxyAttachBaseContext(base);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ApplicationListener item : sListeners) {
            if (item != null) {
                item.onProxyConfigurationChanged(newConfig);
            }
        }

    }


    private void initProxyApplication() {
        String appNames = getMetaData(this, PROXY_NAME);
        if (appNames == null || appNames.equals("")) {
            return;
        }
        // Tokens are not trimmed, so "A, B" yields a second name with a leading space.
        String[] names = appNames.split(",");
        for (int i = 0; i < names.length; i++) {
            String proxyAppName = DEFAULT_PKG_NAME + names[i];
            Log.d("PrettyApplication", "initProxyApplication : " + proxyAppName);

            try {
                Class clazz = Class.forName(proxyAppName);
                // The class needs a public no-argument constructor; lookup or construction
                // failures are printed and that name is skipped.
                ApplicationListener object =(ApplicationListener)clazz.newInstance();
                sListeners.add(object);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAutoInitPlugin() {
        String pluginNames = getMetaData(this, AUTO_NAME);
        if (pluginNames == null || pluginNames.equals("")) {
            return;
        }
        String[] names = pluginNames.split(",");
        for (int i = 0; i < names.length; i++) {
            String name = DEFAULT_PKG_NAME + names[i];
            Log.d("PrettyApplication", "initAutoInitPlugin : " + name);
            // Only the full class name is passed on; this class does not instantiate auto plugins
            // itself.
            PluginWrapper.addAutoPlugin(name);
        }
    }

    /**
     * String.valueOf turns numeric or boolean meta-data into text; null comes back when context or
     * key is null, the key is absent, or the package lookup fails.
     */
    public String getMetaData(Context context, String metaKey) {
        String metaValue = null;
        if (context != null && metaKey != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (appInfo != null) {
                    metaData = appInfo.metaData;
                }

                if (null != metaData) {
                    Object value = metaData.get(metaKey);
                    if (value != null) {
                        metaValue = String.valueOf(value);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return metaValue;
    }
}
