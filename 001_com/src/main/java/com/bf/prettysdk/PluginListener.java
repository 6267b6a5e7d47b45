/*
 * Activity lifecycle callbacks for plugins, plus new-intent and activity-result hooks, where the
 * result hook returns a boolean.
 */
package com.bf.prettysdk;

import android.content.Intent;

/**
 * 事件回调接口
 */
public interface PluginListener {
    void onCreate();

    void onDestroy();

    void onResume();

    void onPause();

    void onNewIntent(Intent intent);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
