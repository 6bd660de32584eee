/*
 * The same lazy-holder pattern for an Integer: a single shared MutableLiveData, built when
 * getInstance is first called, with no other way to construct it.
 */
package com.syronor.qsg.wxapi;

import androidx.lifecycle.MutableLiveData;

public class ErrorCodeLiveData extends MutableLiveData<Integer> {

    private ErrorCodeLiveData() {

    }

    private static class Holder {
        public static final ErrorCodeLiveData INSTANCE = new ErrorCodeLiveData();
    }

    public static ErrorCodeLiveData getInstance() {
        return Holder.INSTANCE;
    }
}
