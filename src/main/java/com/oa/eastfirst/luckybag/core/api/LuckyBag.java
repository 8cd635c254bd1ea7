package com.oa.eastfirst.luckybag.core.api;

/**
 * Today's lucky bag: tells its listener whether a bag is waiting.
 */
public interface LuckyBag {

    void setListener(LuckyBagListener listener);
}
