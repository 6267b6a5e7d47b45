package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 社交服务
 */
public interface InterfaceSocial{
    /** 提交成就 . */
    public abstract void unlockAchievement(Hashtable<String, String> paramInfo);
    /** 查看成就 . */
    public abstract void showAchievements();
    /** 提交排行 . */
    public abstract void submitScore(String leaderboardId, long score);
    /** 查看排行 . */
    public abstract void showLeaderboard(String leaderboardId);
}
