/*
 * Maps eight display names for reminder sounds to eight resource name strings. The names are read
 * from string resources, and the map is built once on first use.
 */
package com.syronor.qsg.constant

import com.syronor.qsg.MyApp
import com.syronor.qsg.R

object RemindVoicesConstant {

    const val REMIND_VOICES_RESOURCE_1 = "remind_voice_1"
    const val REMIND_VOICES_RESOURCE_2 = "remind_voice_2"
    const val REMIND_VOICES_RESOURCE_3 = "remind_voice_3"
    const val REMIND_VOICES_RESOURCE_4 = "remind_voice_4"
    const val REMIND_VOICES_RESOURCE_5 = "remind_voice_5"
    const val REMIND_VOICES_RESOURCE_6 = "remind_voice_6"
    const val REMIND_VOICES_RESOURCE_7 = "remind_voice_7"
    const val REMIND_VOICES_RESOURCE_8 = "remind_voice_8"



     /**
      * These lookups run when the object is first touched, so MyApp.myApplication must be set by
      * then; as var they can be reassigned, but the map below keeps the names it saw at its first
      * access.
      */
     var REMIND_VOICES_NAME_1: String = MyApp.myApplication.getString(R.string.msg_voice_wind_Chimes)
     var REMIND_VOICES_NAME_2: String = MyApp.myApplication.getString(R.string.msg_voice_piano)
     var REMIND_VOICES_NAME_3: String = MyApp.myApplication.getString(R.string.msg_voice_ladder)
     var REMIND_VOICES_NAME_4: String = MyApp.myApplication.getString(R.string.msg_voice_warning)
     var REMIND_VOICES_NAME_5: String = MyApp.myApplication.getString(R.string.msg_voice_matrix)
     var REMIND_VOICES_NAME_6: String = MyApp.myApplication.getString(R.string.msg_voice_alarm_clock)
     var REMIND_VOICES_NAME_7: String = MyApp.myApplication.getString(R.string.msg_voice_victory)
     var REMIND_VOICES_NAME_8: String = MyApp.myApplication.getString(R.string.msg_voice_crystal)



    /**
     * Keys are the localized names, so two names that translate to the same text leave one entry,
     * with the later pair winning; the value is a mutableMapOf behind a read-only Map type.
     */
    val remindvoicesMap : Map<String,String> by lazy {
            mutableMapOf(
            REMIND_VOICES_NAME_1 to REMIND_VOICES_RESOURCE_1,
            REMIND_VOICES_NAME_2 to REMIND_VOICES_RESOURCE_2,
            REMIND_VOICES_NAME_3 to REMIND_VOICES_RESOURCE_3,
            REMIND_VOICES_NAME_4 to REMIND_VOICES_RESOURCE_4,
            REMIND_VOICES_NAME_5 to REMIND_VOICES_RESOURCE_5,
            REMIND_VOICES_NAME_6 to REMIND_VOICES_RESOURCE_6,
            REMIND_VOICES_NAME_7 to REMIND_VOICES_RESOURCE_7,
            REMIND_VOICES_NAME_8 to REMIND_VOICES_RESOURCE_8

        )
    }


}
