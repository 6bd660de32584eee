/*
 * Holds the lookup tables that give each check-in item key its text pair, drawable icon,
 * background color and VIP flag. All tables share the same string keys. The eleven KEY_ constants
 * cover the habit items, and eleven more literal keys appear only in the icon, color and VIP
 * tables. Callers read the maps directly, or use getBackColor to get a color as an Int with a
 * fallback. The maps are mutable singletons, so a change made by one caller is seen by every
 * other.
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.MyApp
import com.syronor.qsg.R

object CheckInConstant {

    /**
     * Every lookup is an exact string match, so these keys must be spelled the same in all the
     * maps. Const values are inlined at compile time, so reading them alone does not initialise
     * this object.
     */
    const val KEY_HTDrinkWater = "HTDrinkWater"
    const val KEY_HTEarlyToRise = "HTEarlyToRise"
    const val KEY_HTEarlyToBed = "HTEarlyToBed"
    const val KEY_HTEatFruits = "HTEatFruits"
    const val KEY_HTQuitPhone = "HTQuitPhone"
    const val KEY_HTLearnNewWorks = "HTLearnNewWorks"
    const val KEY_HTEatBreakfast = "HTEatBreakfast"
    const val KEY_HTEatFoods = "HTEatFoods"
    const val KEY_HTKeepFit = "HTKeepFit"
    const val KEY_HTDailyCheckIn = "HTDailyCheckIn"
    const val KEY_HTMeditate = "HTMeditate"


    /**
     * Maps each habit key to a Pair of two strings read from resources. They are read only once,
     * when the object is first initialised, so MyApp.myApplication must already be set by then,
     * and the text stays in the language active at that moment. The eleven extra keys have no
     * entry here, so looking them up returns null.
     */
    val iconNameAndDescribeMap = mutableMapOf(
        KEY_HTDrinkWater to (MyApp.myApplication.getString(R.string.msg_drink_water) to MyApp.myApplication.getString(R.string.msg_remember_replenish_water)),
        KEY_HTEarlyToRise to (MyApp.myApplication.getString(R.string.msg_meeting) to MyApp.myApplication.getString(R.string.msg_refresh_yourself_and_greet_each_day)),
        KEY_HTEarlyToBed to (MyApp.myApplication.getString(R.string.msg_goto_bed_early) to MyApp.myApplication.getString(R.string.msg_take_yourself_and_not_stay_up)),
        KEY_HTEatFruits to (MyApp.myApplication.getString(R.string.msg_eat_fruits) to MyApp.myApplication.getString(R.string.msg_eat_fruits_after_meals_help_live_long)),
        KEY_HTQuitPhone to (MyApp.myApplication.getString(R.string.msg_use_mobile_phone_less) to MyApp.myApplication.getString(R.string.msg_put_down_phone_and_return_to_life)),
        KEY_HTLearnNewWorks to (MyApp.myApplication.getString(R.string.msg_memorize_words) to MyApp.myApplication.getString(R.string.msg_learning_more_language_broadens_cicle)),
        KEY_HTEatBreakfast to (MyApp.myApplication.getString(R.string.msg_eat_breakfast) to MyApp.myApplication.getString(R.string.msg_good_breakfast_keep_energetic_all_morning)),
        KEY_HTEatFoods to (MyApp.myApplication.getString(R.string.msg_eat_three_meals) to MyApp.myApplication.getString(R.string.msg_regular_three_meals_and_keep_you_health)),
        KEY_HTKeepFit to (MyApp.myApplication.getString(R.string.msg_exercise) to MyApp.myApplication.getString(R.string.msg_goog_health_is_foundation_for_success)),
        KEY_HTDailyCheckIn to (MyApp.myApplication.getString(R.string.msg_do_not_lose_temper) to MyApp.myApplication.getString(R.string.msg_good_food_contribute_to_world_peace)),
        KEY_HTMeditate to (MyApp.myApplication.getString(R.string.msg_meditate) to MyApp.myApplication.getString(R.string.msg_self_examination_three_times_a_day))
    )

    /**
     * Holds drawable ids for all 22 keys. mutableMapOf keeps insertion order, so iterating gives
     * the habit icons first and then the extra ones.
     */
    val iconResourceMap = mutableMapOf(
        KEY_HTDrinkWater to R.drawable.check_in_icon_drink_water,
        KEY_HTEarlyToRise to R.drawable.check_in_icon_early_to_rise,
        KEY_HTEarlyToBed to R.drawable.check_in_icon_early_to_bed,
        KEY_HTEatFruits to R.drawable.check_in_icon_eat_fruits,
        KEY_HTQuitPhone to R.drawable.check_in_icon_quit_phone,
        KEY_HTLearnNewWorks to R.drawable.check_in_icon_learn_new_works,
        KEY_HTEatBreakfast to R.drawable.check_in_icon_eat_break_fast,
        KEY_HTEatFoods to R.drawable.check_in_icon_eat_foods,
        KEY_HTKeepFit to R.drawable.check_in_icon_keep_fit,
        KEY_HTDailyCheckIn to R.drawable.check_in_icon_daily,
        KEY_HTMeditate to R.drawable.check_in_icon_meditate,
        "HTInternational" to R.drawable.check_in_icon_international,
        "HTWeather" to R.drawable.check_in_icon_weather,
        "HTEmergency" to R.drawable.check_in_icon_emergency,
        "HTCall" to R.drawable.check_in_icon_call,
        "HTShopping" to R.drawable.check_in_icon_shopping,
        "HTTime" to R.drawable.check_in_icon_time,
        "HTDocuments" to R.drawable.check_in_icon_documents,
        "HTScienceFiction" to R.drawable.check_in_icon_science_fiction,
        "HTTakeMedicine" to R.drawable.check_in_icon_take_medicine,
        "HTStamps" to R.drawable.check_in_icon_stamps,
        "HTNotes" to R.drawable.check_in_icon_notes
    )

    /**
     * Colors are stored as Long literals because a value such as 0xFFA3D2FC is too large for a
     * positive Int; the leading FF byte is the alpha channel.
     */
    val backColorMap = mutableMapOf(
        KEY_HTDrinkWater to 0xFFA3D2FCL,
        KEY_HTEarlyToRise to 0xFFFFECA1L,
        KEY_HTEarlyToBed to 0xFFB095CBL,
        KEY_HTEatFruits to 0xFFB1E5C2L,
        KEY_HTQuitPhone to 0xFFFAB4B4L,
        KEY_HTLearnNewWorks to 0xFFC1CEFFL,
        KEY_HTEatBreakfast to 0xFFF7DBACL,
        KEY_HTEatFoods to 0xFFFFC29CL,
        KEY_HTKeepFit to 0xFF6DDBF7L,
        KEY_HTDailyCheckIn to 0xFFC8E6B1L,
        KEY_HTMeditate to 0xFFD4B9EFL,
        "HTInternational" to 0xFF8BD8C2L,
        "HTWeather" to 0xFFD0F1F3L,
        "HTEmergency" to 0xFFFEA984L,
        "HTCall" to 0xFFFFBCFDL,
        "HTShopping" to 0xFFFBD0C4L,
        "HTTime" to 0xFFB7E7EFL,
        "HTDocuments" to 0xFFEADDD0L,
        "HTScienceFiction" to 0xFFAC80D9L,
        "HTTakeMedicine" to 0xFFD8DBDDL,
        "HTStamps" to 0xFFFFD0A1L,
        "HTNotes" to 0xFFAAB4FFL
    )

    /**
     * toInt keeps the low 32 bits, so 0xFFA3D2FCL becomes a negative Int with the same bits, which
     * Color(Int) reads as an opaque color. An unknown key gives 0, which is a fully transparent
     * color.
     */
    fun getBackColor(key: String) = backColorMap[key]?.toInt() ?: 0



    /**
     * Only the eleven non-habit keys are present, and all of them map to true. Any other key,
     * including every habit key, looks up as null rather than false.
     */
    val vipIconMap = mutableMapOf(
        "HTInternational" to true,
        "HTWeather" to true,
        "HTEmergency" to true,
        "HTCall" to true,
        "HTShopping" to true,
        "HTTime" to true,
        "HTDocuments" to true,
        "HTScienceFiction" to true,
        "HTTakeMedicine" to true,
        "HTStamps" to true,
        "HTNotes" to true
    )


}
