/*
 * Declares the analytics contract that plugins implement: sessions opened with an app key and
 * later stopped, error and event logging, and timed events bracketed by matching begin and end
 * calls.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 统计服务接口
 */
public interface InterfaceAnalytics {
    /** 各插件调用的接口函数 . */
    public abstract void startSession(String appKey);
    public abstract void stopSession();
    public abstract void setSessionContinueMillis(int millis);
    public abstract void setCaptureUncaughtException(boolean enabled);
    public abstract void logError(String errorId, String message);
    public abstract void logEvent(String eventId);
    public abstract void logEvent(String eventId, Hashtable<String, String> paramMap);
    public abstract void logTimedEventBegin(String eventId);
    public abstract void logTimedEventEnd(String eventId);
}
