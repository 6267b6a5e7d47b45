/*
 * Runs the game under Robolectric against a local BackendServer and drives the SDK the way the
 * game would. It loads the native library that the game.native property names, marks external
 * storage as mounted, and starts the server before the activity so that requests made during setup
 * reach it. It then looks up the analytics plug-in by class name and feeds it a session of events.
 * After each step it waits on the server's received lines, first after the events, then after a
 * plug-in load, then after a simulated minute of main-looper time. It ends with login and update
 * callbacks through the wrappers, and stops the server whatever happens.
 */
import static com.bf.prettysdk.GameDriver.await;
import static com.bf.prettysdk.GameDriver.table;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import backend.BackendServer;

import com.bf.HTShuangKou.GT.MainActivity;
import com.bf.prettysdk.InterfaceTk;
import com.bf.prettysdk.InterfaceUpdate;
import com.bf.prettysdk.InterfaceUser;
import com.bf.prettysdk.PluginWrapper;
import com.bf.prettysdk.UpdateWrapper;
import com.bf.prettysdk.UserWrapper;
import com.renvanex.base.BaseSdk;
import com.renvanex.base.OnLoadPluginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Hashtable;

/**
 * The game's part, started under Robolectric with `mvn -q -Pexample test`: it loads the native
 * engine's stand-in, starts the app and its launcher activity against the back end's stand-in,
 * and drives the analytics plug-in as the game would, on a device in China.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameExample {

	/** A login plug-in of the game's own, outside this program. */
	static class GameLogin implements InterfaceUser {
		public void pluginLogin(Hashtable<String, String> paramInfo) {
		}

		public boolean isLoggedIn() {
			// Reports a logged-in player unconditionally, so any check made through this object
			// never sees a logged-out user.
			return true;
		}

		public void logout() {
		}
	}

	/** An update plug-in of the game's own, outside this program. */
	static class GameUpdate implements InterfaceUpdate {
		public void checkUpdate(Hashtable<String, String> paramInfo) {
		}
	}

	@Test
	public void play() throws Exception {
		// Sends Android Log output to the console, so SDK logging appears beside the [backend] and
		// [game] lines.
		ShadowLog.stream = System.out;
		System.load(System.getProperty("game.native"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer backend = new BackendServer();
		try {
			// setup() carries the activity through create, start, resume and visible, as a launch
			// on a device would.
			ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
			// The cast fails with ClassCastException if the plug-in registered under this name
			// does not implement InterfaceTk.
			InterfaceTk tk = (InterfaceTk) PluginWrapper.getPlugin("com.bf.prettysdk.TalkingDataBF");
			// Each table call takes alternating keys and values; this profile precedes the event
			// calls so that they are made for a configured player.
			tk.configDeveloperInfo(table("appId", "HTSK-GT", "channelName", "example", "areaId", "3",
					"areaName", "East", "serverId", "s7", "serverName", "Dragon", "userName", "player1",
					"userType", "normal", "userId", "10001", "userLev", "12", "isUserNew", "1",
					"isGameNew", "1", "isAreaNew", "0", "tvMode", "0"));
			tk.onRegister(table());
			tk.onLogin(table("type", "0", "isUserNew", "1", "isGameNew", "1", "isAreaNew", "0"));
			tk.onGetItem(table("type", "reward", "itemId", "101", "itemType", "weapon", "itemName", "sword", "itemNum", "1"));
			tk.onConsumeItem(table("type", "use", "itemId", "201", "itemType", "potion", "itemName", "elixir", "itemNum", "2"));
			tk.onGetCurrency(table("type", "quest", "num", "30"));
			tk.onConsumeCurrency(table("type", "shop", "num", "50"));
			tk.onRecharge(table("payPrice", "6", "currencyNum", "60", "orderId", "order-1", "rechargeType", "card"));
			tk.setCustomEvent(table("eventId", "900", "eventLabel", "tutorial", "value", "done"), table("step", "3"));
			tk.gameLevel(table("level", "1-1", "isSuccess", "1", "playerFight", "1200"));
			tk.gameTask(table("taskType", "daily", "taskName", "collect"));
			tk.updateUserInfo(table("userLev", "13", "vipLev", "1"));
			tk.gameStart(table());
			// Zero is the starting count of received lines, so any event line since the server
			// started satisfies this wait.
			await(backend, 0, "event");

			Thread.sleep(300);
			// A pause and resume cycle exercises the SDK's lifecycle handling in the middle of a
			// session.
			game.pause();
			game.resume();
			tk.onLogout(table());
			BaseSdk.loadPlugin(game.get(), "com.bf.prettysdk.SharePlugin", new OnLoadPluginListener() {
				public void onSuccess(Class pluginClass, int version) {
					System.out.println("[game] plugin loaded: " + pluginClass + " " + version);
				}

				public void onFailure(int code, String message) {
					System.out.println("[game] plugin not loaded: " + message);
				}
			});
			await(backend, 0, "plugin load");
			// The repeating report sends what the game did since the last one.
			int reported = backend.received().size();
			// Advances the main looper's clock by one minute and runs the tasks that fall due, so
			// the repeating report fires without real waiting; the count taken just above
			// restricts the next wait to lines that arrive after it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			await(backend, reported, "event");

			GameLogin login = new GameLogin();
			GameUpdate update = new GameUpdate();
			// Results are passed in with the game's own plug-in objects, as a login or update
			// plug-in outside this program would report them.
			UserWrapper.onLoginResult(login, UserWrapper.LOGINRESULT_SUCCESS, table("uid", "10001"));
			UpdateWrapper.onCheckResult(update, UpdateWrapper.CHECKRESULT_NEW_VERSION, table("version", "1.1"));
			UpdateWrapper.onButtonClick(update, UpdateWrapper.CLICKRESULT_OK);
			UpdateWrapper.onUpdateProgress(update, 50);
			UpdateWrapper.onUpdateResult(update, UpdateWrapper.UPDATERESULT_SUCCESS);
			Thread.sleep(500);
		} finally {
			// Stopping in finally frees the port even when a step throws, so the next run can bind
			// it again.
			backend.stop();
		}
	}
}
