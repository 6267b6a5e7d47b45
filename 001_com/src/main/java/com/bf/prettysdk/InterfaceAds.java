package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 广告服务接口
 */
public interface InterfaceAds {
    /** 显示广告 . */
    public abstract void showAds(Hashtable<String, String> paramInfo, int pos);
    /** 隐藏广告 . */
    public abstract void hideAds(Hashtable<String, String> paramInfo);
    /** 查询积分 . */
    public abstract void queryPoints();
    /** 消费积分 . */
    public abstract void spendPoints(int pointValue);
}
