/*
 * Shows or hides the lucky-bag prompt when its LuckyBag says so.
 */
package com.oa.eastfirst.luckybag.core.api;

public interface LuckyBagListener {

    void displeyLucklyBagPrompt();

    void hidenLucklyBagPrompt();
}
