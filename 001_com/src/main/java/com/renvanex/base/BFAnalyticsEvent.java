/*
 * Builds analytics events for a game and sends each one to BaseSdk.onEvent as a key/value map with
 * an event number and name. Callers fill a nested holder and pass it to a reporting method, which
 * copies the holder's fields and the user's fields into a fresh HashMap. The holders other than
 * BaseInfo and UserInfo record the device IP when built, and all of them but LaunchInfo point at
 * the shared UserInfo. Login, logout and the end-of-day report share static timing state, and a
 * successful login posts a delayed task that reports the time left until 23:59:59.
 */
package com.renvanex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class BFAnalyticsEvent {
	public static class BaseInfo {
        /**
         * Static defaults read by the isUserNew/isGameNew/isAreaNew initializers here and in
         * LaunchInfo, LoginInfo and PurchaseInfo; they are false until assigned, and a change
         * affects only instances created afterwards.
         */
        protected static boolean defaultUserNew; // 账号是否新增 ：默认值
        protected static boolean defaultGameNew; // 游戏判断是否新增 ：默认值
        protected static boolean defaultAreaNew; // 游戏判断是否区服新增 ：默认值
        public String channelName; // 渠道标识
        public boolean isUserNew = defaultUserNew; // 账号是否新增
        public boolean isGameNew = defaultGameNew; // 游戏判断是否新增
        public boolean isAreaNew = defaultAreaNew; // 游戏判断是否区服新增

        /**
         * Protected, so instances can only be made from this package or from subclasses.
         */
        protected BaseInfo() {}

        /**
         * Returns true only the first time it succeeds for a given name on this device, after
         * storing "notNew" plus the name as true; every later call then returns false. For name
         * "Area1" the first call writes "notNewArea1" and returns true. commit() writes
         * synchronously, so the flag is stored before the method returns. If reading or writing
         * throws, the stack trace is printed and false is returned.
         */
        static boolean inaccuracyNew(Context c, String name) {
            boolean isNew = false;
            try {
                SharedPreferences prefs = c.getSharedPreferences("inaccuracy_cfg", Context.MODE_PRIVATE);
                if (!prefs.getBoolean("notNew" + name, false)) {
                    prefs.edit().putBoolean("notNew" + name, true).commit();
                    isNew = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isNew;
        }

        /**
         * Takes the defaults from BaseInfo's own fields. The Info classes read these defaults when
         * each instance is created, so objects made before init keep the older values.
         */
        static void init(Context c) {
            defaultUserNew = BFAnalyticsEvent.BaseInfo.defaultUserNew;
            defaultGameNew = BFAnalyticsEvent.BaseInfo.defaultGameNew;
            defaultAreaNew = BFAnalyticsEvent.BaseInfo.defaultAreaNew;
        }
    }

	public static class UserInfo {
        /**
         * Null until sharedUserInfo or updateUserInfo sets it.
         */
        private static UserInfo sharedInstance = null;

        public String userName; // 账号使用者昵称
        public String userType; // 账号类型。（如：游客、新浪、腾讯）
        public long userId; // 用户id
        public int userLev; // 用户等级
        public String vipLev; // VIP等级
        public String leaderRank; // 翅膀等级
        public String stage; // 当前关卡
        public String eliteStage; // 精英副本通过最关
        public String areaName; // 区服(小区)
        public String serverName; // 大区(区组)
        public String serverId; // 区组编码
        public String areaId; // 区服编码
        public String roomName; // 角色名

        /**
         * Creates the instance on the first call and returns that same object afterwards, until
         * updateUserInfo replaces it.
         */
        public static UserInfo sharedUserInfo() {
            if (null == sharedInstance) {
                sharedInstance = new UserInfo();
            }
            return sharedInstance;
        }
    }

	public static class RegisterInfo {
		public static final String USER_TYPE_NORMAL = "normal"; // 普通方式
		public static final String USER_TYPE_SMS_TOKEN = "smsToken"; // 短信验证
		public static final String USER_TYPE_QUICK_REG = "quickReg";// 一键注册
		public static final int REG_TYPE_SUCCESS = 0;
		public static final int REG_TYPE_START = 1;
		public static final int REG_TYPE_FAILURE = -1;
		/**
		 * Captured when the holder is constructed, so a holder made before updateUserInfo keeps
		 * pointing at the earlier UserInfo object.
		 */
		public UserInfo user = UserInfo.sharedUserInfo();
		public String clientIp;
		/**
		 * getIpAddress returns null without throwing when no non-loopback address exists, so
		 * clientIp can be null; only an exception yields "unknow". The other holder constructors
		 * follow the same pattern.
		 */
		public RegisterInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class LaunchInfo {
		/**
		 * LaunchInfo carries no user; onLaunch sends only these three flags.
		 */
		public boolean isUserNew = BaseInfo.defaultUserNew; // 账号是否新增
		public boolean isGameNew = BaseInfo.defaultGameNew; // 游戏判断是否新增
		public boolean isAreaNew = BaseInfo.defaultAreaNew; // 游戏判断是否区服新增
		public String clientIp;

		public LaunchInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class LoginInfo {
		public static final String USER_TYPE_NORMAL = "normal"; // 普通方式
		public static final String USER_TYPE_SMS_TOKEN = "smsToken"; // 短信验证
		public static final int LOGIN_TYPE_SUCCESS = 0;
		public static final int LOGIN_TYPE_START = 1;
		public static final int LOGIN_TYPE_FAILURE = -1;
		/**
		 * One of the LOGIN_TYPE codes; onLogin schedules the end-of-day report only for
		 * LOGIN_TYPE_SUCCESS (0).
		 */
		public int type;
		public UserInfo user = UserInfo.sharedUserInfo();
		public boolean isUserNew = BaseInfo.defaultUserNew; // 账号是否新增
		public boolean isGameNew = BaseInfo.defaultGameNew; // 游戏判断是否新增
		public boolean isAreaNew = BaseInfo.defaultAreaNew; // 游戏判断是否区服新增
		/**
		 * Sent as "reason" by onLogin; it stays null unless the caller sets it.
		 */
		public String failReason;
		public String clientIp;

		public LoginInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class CurrencyInfo {
		public String type;
		/**
		 * The sender sets the sign: consumeCurrencyWithType reports the amount as zero or
		 * negative, getCurrencyWithType as zero or positive.
		 */
		public double num;
		public int itemId;
		public String itemType;
		public String itemName;
		public int itemNum;
		public UserInfo user = UserInfo.sharedUserInfo();
		public String clientIp;

		public CurrencyInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class TaskInfo {
		public String taskType;
		public String taskName;
		public UserInfo user = UserInfo.sharedUserInfo();
		public String clientIp;

		public TaskInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class LevelInfo {
		public String level;
		public int playerFight;
		/**
		 * Sent as-is under "isSuccess"; nothing here limits its values.
		 */
		public int isSuccess;
		public UserInfo user = UserInfo.sharedUserInfo();
		public String clientIp;

		public LevelInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class ItemInfo {
		public String type;
		public int itemId;
		public String itemType;
		public String itemName;
		public int itemNum;
		/**
		 * The get* fields describe what the player received and are sent only by consumeItem,
		 * under get_-prefixed keys.
		 */
		public int getItemId;
		public String getItemType;
		public String getItemName;
		public int getItemNum;
		public UserInfo user = UserInfo.sharedUserInfo();
		public String clientIp;

		public ItemInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}

	public static class PurchaseInfo {
		public double payPrice;
		public double currencyNum;
		public String orderId;
		public double cardPrice;
		public String cardType;
		public String cardId;
		public double cardRebate;
		public String rechargeType;
		public UserInfo user = UserInfo.sharedUserInfo();
		/**
		 * Read from the BaseInfo defaults at construction and sent as 1 or 0 by onPurchase.
		 */
		public boolean isUserNew = BaseInfo.defaultUserNew; // 账号是否新增
		public boolean isGameNew = BaseInfo.defaultGameNew; // 游戏判断是否新增
		public boolean isAreaNew = BaseInfo.defaultAreaNew; // 游戏判断是否区服新增
		public String clientIp;

		public PurchaseInfo() {
			try {
				clientIp = getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientIp = "unknow";
			}
		}
	}


	public static void consumeCurrencyWithType(Context context, final CurrencyInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", info.type);
		// Forces the amount to zero or below: num 5.0 is sent as -5.0, -5.0 stays -5.0, and 0.0
		// stays 0.0.
		param.put("consume",  info.num > 0 ? -info.num : info.num);
		param.put("itemId", info.itemId);
		param.put("itemType", info.itemType);
		param.put("itemName", info.itemName);
		param.put("itemNum", info.itemNum);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("leaderRank", info.user.leaderRank);
		param.put("stage", info.user.stage);
		param.put("eliteStage", info.user.eliteStage);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);
		param.put("roomName", info.user.roomName);
		param.put("clientIp", info.clientIp);

        // Uses event "62"/"silverConsume", the same pair getCurrencyWithType sends, so only the
        // sign of "consume" tells the two reports apart.
        BaseSdk.onEvent(context, "62", "silverConsume", param);
	}
	
	public static void consumeItem(Context context, final ItemInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", info.type);
		param.put("itemId", info.itemId);
		param.put("itemType", info.itemType);
		param.put("itemName", info.itemName);
		param.put("itemNum", info.itemNum);
		// The received item goes under get_ keys, with getItemNum sent as "get_num" rather than
		// "get_itemNum".
		param.put("get_itemId", info.getItemId);
		param.put("get_itemType", info.getItemType);
		param.put("get_itemName", info.getItemName);
		param.put("get_num", info.getItemNum);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);
		param.put("roomName", info.user.roomName);
		param.put("clientIp", info.clientIp);

        BaseSdk.onEvent(context, "61", "itemConsume", param);
	}
	
	// Milliseconds from the given time until 23:59:59 of the same day
	private static long diffTimeForOverTime(long pastTime) {
		Date past = new Date(pastTime);
		int year = past.getYear();
		int month = past.getMonth();
		int day = past.getDate();
		// The deprecated Date constructor works in the default time zone and takes the year as
		// years since 1900, the same form getYear returns. Example: pastTime at 22:00:00.000 local
		// time gives 7,199,000 ms (1 h 59 min 59 s). In the last second of the day the result is
		// negative, for example -400 at 23:59:59.400, and onOverTime clamps that to 0.
		Date endOfDay = new Date(year, month, day, 23, 59, 59);
		return endOfDay.getTime() - past.getTime();
	}

	/**
	 * Whole seconds since pastTime, rounded down, so 90,500 ms ago gives 90. A pastTime in the
	 * future, as after the clock moves back, yields 0 rather than a negative value.
	 */
	private static int diffTimeFormCurrentTime(long pastTime) {
		long diff = System.currentTimeMillis() - pastTime;
		if (diff < 0) {
			diff = 0;
		}

		// If lastActionTime was never set it is 0, and the result is seconds since the epoch; the
		// long-to-int cast wraps any gap above Integer.MAX_VALUE seconds.
		return (int) (diff / 1000);
	}
	
	public static void gameLevel(Context context, final LevelInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("isSuccess", info.isSuccess);
		// level is sent under "stage" and playerFight under "efficiency"; beyond areaName, no
		// server, area id or clientIp fields are added.
		param.put("stage", info.level);
		param.put("efficiency", info.playerFight);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("areaName", info.user.areaName);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);

        BaseSdk.onEvent(context, "22", "stage", param);
	}
	
	/**
	 * Takes the UserInfo directly rather than a holder, so no clientIp is sent.
	 */
	public static void gameStart(Context context, final UserInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();

		param.put("userName", info.userName);
		param.put("userType", info.userType);
		param.put("userId", info.userId);
		param.put("userLev", info.userLev);
		param.put("vipLev", info.vipLev);
		param.put("serverId", info.serverId);
		param.put("serverName", info.serverName);
		param.put("areaId", info.areaId);
		param.put("areaName", info.areaName);

        BaseSdk.onEvent(context, "15", "gameBegin", param);
	}
	
	public static void gameTask(Context context, final TaskInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("taskName", info.taskName);
		param.put("taskType", info.taskType);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("areaName", info.user.areaName);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);

        BaseSdk.onEvent(context, "17", "gameTask", param);
	}
	
	public static void getCurrencyWithType(Context context,
			final CurrencyInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", info.type);
		param.put("consume", info.num < 0 ? -info.num: info.num);
		param.put("itemId", info.itemId);
		param.put("itemType", info.itemType);
		param.put("itemName", info.itemName);
		param.put("itemNum", info.itemNum);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("leaderRank", info.user.leaderRank);
		param.put("stage", info.user.stage);
		param.put("eliteStage", info.user.eliteStage);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);
		param.put("roomName", info.user.roomName);
		param.put("clientIp", info.clientIp);

        BaseSdk.onEvent(context, "62", "silverConsume", param);
	}
	
	/**
	 * Reports obtained items as event "21"/"output"; item counts are sent unchanged.
	 */
	public static void getItem(Context context, final ItemInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", info.type);
		param.put("itemId", info.itemId);
		param.put("itemType", info.itemType);
		param.put("itemName", info.itemName);
		param.put("itemNum", info.itemNum);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);
		param.put("roomName", info.user.roomName);
		param.put("clientIp", info.clientIp);

        BaseSdk.onEvent(context, "21", "output", param);
	}
	
	/**
	 * Sends the seconds since the last login, logout or end-of-day report as "duration", then
	 * restarts the timer so the next report counts from now. Any end-of-day task posted by onLogin
	 * stays scheduled.
	 */
	public static void logout(Context context, final LoginInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("duration", diffTimeFormCurrentTime(lastActionTime));

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);
		param.put("roomName", info.user.roomName);
		param.put("clientIp", info.clientIp);

        BaseSdk.onEvent(context, "55", "onlinetime", param);
        lastActionTime = System.currentTimeMillis();
	}
	
	/**
	 * Booleans are sent as 1 or 0.
	 */
	private static int toInt(boolean flag) {
		return flag ? 1 : 0;
	}

	/**
	 * Runs from the delayed task posted by postOverTime. Its duration is overTimeDelay, the wait
	 * computed at login, and not a measured elapsed time: a login at 22:00:00.000 reports 7199
	 * seconds. A negative delay is clamped to 0 first. It then resets lastActionTime, so a later
	 * logout counts from this report.
	 */
	private static void onOverTime(Context context, final LoginInfo info) {
		if (overTimeDelay <= 0) {
			overTimeDelay = 0;
		}

		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("duration", (int)(overTimeDelay / 1000));

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("areaName", info.user.areaName);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("areaId", info.user.areaId);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);

		param.put("isUserNew", toInt(info.isUserNew));
		param.put("isGameNew", toInt(info.isGameNew));
		param.put("isAreaNew", toInt(info.isAreaNew));

        // Both the event number and the event name are "54".
        BaseSdk.onEvent(context, "54", "54", param);
        lastActionTime = System.currentTimeMillis();
	}
	
	/**
	 * Sends only the three new-flags as 1 or 0, with no user or IP fields.
	 */
	public static void onLaunch(Context context, final LaunchInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("isUserNew", toInt(info.isUserNew));
		param.put("isGameNew", toInt(info.isGameNew));
		param.put("isAreaNew", toInt(info.isAreaNew));

        BaseSdk.onEvent(context, "53", "launch", param);
	}
	
	public static void onLogin(Context context, final LoginInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", info.type);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("leaderRank", info.user.leaderRank);
		param.put("stage", info.user.stage);
		param.put("eliteStage", info.user.eliteStage);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);
		param.put("roomName", info.user.roomName);

		param.put("isUserNew", toInt(info.isUserNew));
		param.put("isGameNew", toInt(info.isGameNew));
		param.put("isAreaNew", toInt(info.isAreaNew));
		param.put("clientIp", info.clientIp);

		param.put("reason", info.failReason);

        BaseSdk.onEvent(context, "4", "login", param);
        // Set for every login type, so start and failure events also restart the duration that
        // logout reports.
        lastActionTime = System.currentTimeMillis();

		// Only a successful login schedules the end-of-day report. Start and failure events are
		// still sent above, but they leave any earlier schedule and its delay in place.
		if (info.type == LoginInfo.LOGIN_TYPE_SUCCESS) {
			overTimeDelay = diffTimeForOverTime(lastActionTime);
			postOverTime(context, info);
		}
	}

	/**
	 * Sends payPrice as "sellPrice" and currencyNum as "cardValue"; roomName is not included for
	 * purchases.
	 */
	public static void onPurchase(Context context, final PurchaseInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("sellPrice", info.payPrice);
		param.put("cardValue", info.currencyNum);
		param.put("orderId", info.orderId);
		param.put("cardPrice", info.cardPrice);
		param.put("cardType", info.cardType);
		param.put("cardId", info.cardId);
		param.put("cardRebate", info.cardRebate);
		param.put("rechargeType", info.rechargeType);

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("userLev", info.user.userLev);
		param.put("vipLev", info.user.vipLev);
		param.put("leaderRank", info.user.leaderRank);
		param.put("stage", info.user.stage);
		param.put("eliteStage", info.user.eliteStage);
		param.put("serverId", info.user.serverId);
		param.put("serverName", info.user.serverName);
		param.put("areaId", info.user.areaId);
		param.put("areaName", info.user.areaName);

		param.put("isUserNew", toInt(info.isUserNew));
		param.put("isGameNew", toInt(info.isGameNew));
		param.put("isAreaNew", toInt(info.isAreaNew));
		param.put("clientIp",  info.clientIp);

        BaseSdk.onEvent(context, "14", "rmbRecharge", param);
	}
	
	/**
	 * Sends only the user's name, type and id, plus the client IP.
	 */
	public static void onRegister(Context context, final RegisterInfo info) {
		final Map<String, Object> param = new HashMap<String, Object>();

		param.put("userName", info.user.userName);
		param.put("userType", info.user.userType);
		param.put("userId", info.user.userId);
		param.put("clientIp", info.clientIp);

        BaseSdk.onEvent(context, "6", "register", param);
	}
	
    /**
     * Time in ms of the last login, logout or end-of-day report; 0 until the first of these.
     */
    private static long lastActionTime;
    /**
     * Wait in ms computed at the last successful login and read later by onOverTime.
     */
    private static long overTimeDelay;
    /**
     * The Handler and task of the pending end-of-day report, kept so that a later login can remove
     * it.
     */
    private static Handler overTimeHandler;
    private static Runnable overTimeTask;
    
	private static void postOverTime(final Context context, final LoginInfo info) {
		try {
			// Removing the earlier task leaves at most one end-of-day report pending, carrying the
			// latest successful login's info.
			if (overTimeHandler != null) {
				overTimeHandler.removeCallbacks(overTimeTask);
            }
			// new Handler() binds to the calling thread's Looper, so onLogin must run on a thread
			// that has one. Without a Looper the constructor throws, the catch prints the error,
			// and no report is scheduled.
			overTimeHandler = new Handler();
			overTimeTask = new Runnable() {
				@Override
				public void run() {
					onOverTime(context, info);
				}
			};
			overTimeHandler.postDelayed(overTimeTask, overTimeDelay);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Copies param into a new map, so the caller's map is not changed. A non-null value is added
	 * after the copy and so replaces any "value" key from param. A null param with a null value
	 * sends an empty map.
	 */
	public static void setCustomEvent(Context context, String eventNo, String eventName, Map<String, Object> param, String value) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (param != null) {
			params.putAll(param);
		}
		if (value != null) {
			params.put("value", value);
		}
        BaseSdk.onEvent(context, eventNo, eventName, params);
	}
	
    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address, IPv4 or IPv6, in text form. It returns null when every address is
     * loopback. Exceptions from the enumeration reach the caller, and the holder constructors turn
     * them into "unknow".
     */
    public static String getIpAddress() throws Exception {
        for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
            NetworkInterface networkInterface = interfaces.nextElement();
            for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements();) {
                InetAddress address = addresses.nextElement();
                if (!address.isLoopbackAddress()) {
                    return address.getHostAddress();
                }
            }
        }
        return null;
    }

	/**
	 * Replaces null with "" in seven string fields, changing the passed object itself; leaderRank,
	 * stage, eliteStage and roomName are left as they are. The object then becomes the shared
	 * instance, so holders created afterwards reference it while older holders keep the previous
	 * one.
	 */
	public static void updateUserInfo(UserInfo info) {		
		if (info.userName == null) {
			info.userName = "";
		}
		
		if (info.userType == null) {
			info.userType = "";
		}
		
		if (info.areaName == null) {
			info.areaName = "";
		}

		if (info.vipLev == null) {
			info.vipLev = "";
		}
		
		if (info.serverId == null) {
			info.serverId = "";
		}
		
		if (info.serverName == null) {
			info.serverName = "";
		}
		
		if (info.areaId == null) {
			info.areaId = "";
		}		
		
		UserInfo.sharedInstance = info;
	}

}
