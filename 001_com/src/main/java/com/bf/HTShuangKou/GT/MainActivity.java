/*
 * Launcher activity that creates the plug-ins through PluginWrapper when it is created, then
 * forwards its lifecycle calls, new intents and activity results to them.
 */
package com.bf.HTShuangKou.GT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bf.prettysdk.PluginWrapper;

/**
 * The launcher activity: starts the plug-ins with itself and forwards its lifecycle to them.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginWrapper.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginWrapper.onResume();
	}

	@Override
	protected void onPause() {
		// Plug-ins hear pause and destroy before the activity's super call, but hear create,
		// resume and new intents after it.
		PluginWrapper.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		PluginWrapper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity's default handling runs only when no plug-in listener reports the result as
		// handled.
		if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
