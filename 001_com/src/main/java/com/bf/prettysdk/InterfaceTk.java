package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 统计服务
 */
public interface InterfaceTk {


	/**
	 * 设置数据
	 */
	public abstract void configDeveloperInfo(Hashtable<String, String> paramInfo);


	/**
	 * 初始化
	 */
	public abstract void onLaunch(Hashtable<String, String> paramInfo);



	/**
	 * 注册
	 */
	public abstract void onRegister(Hashtable<String, String> paramInfo);

	/**
	 * 登陆
	 */
	public abstract void onLogin(Hashtable<String, String> paramInfo);

	/**
	 * 登出
	 */
	public abstract void onLogout(Hashtable<String, String> paramInfo);


	/**
	 * 充值
	 */
	public abstract void onRecharge(Hashtable<String, String> paramInfo);

	/**
	 * 消费道具
	 */
	public abstract void onConsumeItem(Hashtable<String, String> paramInfo);

	/**
	 * 消费货币
	 */
	public abstract void onConsumeCurrency(Hashtable<String, String> paramInfo);


	/**
	 * 获得道具
	 */
	public abstract void onGetItem(Hashtable<String, String> paramInfo);

	/**
	 * 获得货币
	 */
	public abstract void onGetCurrency(Hashtable<String, String> paramInfo);


	/**
	 * 自定义事件
	 */
	public abstract void setCustomEvent(Hashtable<String, String> itemsInfo,
										Hashtable<String, String> paramInfo);

	/**
	 * 更新玩家信息(游戏内改变玩家等级，角色名的时候变调用)
	 */
	public abstract void updateUserInfo(Hashtable<String, String> inputInfo);

	/**
	 * 关卡事件
	 */
	public abstract void gameLevel(Hashtable<String, String> inputInfo);


	/**
	 * 游戏开始
	 */
	public abstract void gameStart(Hashtable<String, String> inputInfo);


	/**
	 * 任务事件
	 */
	public abstract void gameTask(Hashtable<String, String> inputInfo);
}
