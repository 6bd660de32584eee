/*
 * Provides a single process-wide String LiveData, created lazily when getInstance is first called.
 */
package com.syronor.qsg.tiktokapi;

import androidx.lifecycle.MutableLiveData;

public class CodeLiveData extends MutableLiveData<String> {

    private static class Holder {
        public static final CodeLiveData INSTANCE = new CodeLiveData();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CodeLiveData(){}

    public static CodeLiveData getInstance() {
        return Holder.INSTANCE;
    }

}
