package com.ralbemex.credit;

/**
 * The main screen; only the action it listens for to reload its cards is written here.
 */
public class FragmentMain {

    public static final String ACTION_CARD_REFRESH = "com.ralbemex.action_card_refresh";
}
