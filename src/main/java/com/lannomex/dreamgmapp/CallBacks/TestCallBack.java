package com.lannomex.dreamgmapp.CallBacks;

/**
 * EventBus event posted when the bottom bar's Home is tapped.
 */
public class TestCallBack {
    String message;

    public TestCallBack(String message) {
        this.message = message;
    }
}
