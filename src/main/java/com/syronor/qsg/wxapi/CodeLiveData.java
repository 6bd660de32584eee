/*
 * One process-wide MutableLiveData of String, built by the nested holder on the first getInstance
 * call; the private constructor allows no other instance.
 */
package com.syronor.qsg.wxapi;

import androidx.lifecycle.MutableLiveData;

public class CodeLiveData extends MutableLiveData<String> {

    private CodeLiveData() {

    }

    private static class Holder {
        public static final CodeLiveData INSTANCE = new CodeLiveData();
    }

    public static CodeLiveData getInstance() {
        return Holder.INSTANCE;
    }
}
