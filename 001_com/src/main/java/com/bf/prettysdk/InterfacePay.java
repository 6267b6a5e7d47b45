/*
 * Declares a payment service that takes product details as string key-value pairs.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * 支付服务
 */
public interface InterfacePay {
    public abstract void payForProduct(Hashtable<String, String> productInfo);
}
