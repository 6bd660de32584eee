/*
 * Reports VIP status from a stored integer flag and holds a Kotlin callback that does nothing.
 */
package com.syronor.qsg.vip;

import com.syronor.qsg.util.SharedUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public  class VipConfig {
    public static boolean isVip(){
        // Only a stored value of 1 counts as VIP; an absent key reads as 0.
        if(SharedUtil.getInstance().getInt("USERVIP" , 0) == 1){
            return  true;
        }else{
            return  false;
        }
    }


    public static Function0<Unit> invoke = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            return null;
        }
    };
}
