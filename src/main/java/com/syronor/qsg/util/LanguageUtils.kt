package com.syronor.qsg.util

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.syronor.qsg.BuildConfig
import java.util.Locale

object LanguageUtils {

    /**
     * The language the app runs in, e.g. "zh" or "en".
     */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun isZh(): Boolean = getLanguage() == "zh"

    /**
     * Property form of isZh() for Kotlin callers.
     */
    val isZh: Boolean
        @JvmName("isZhValue") get() = isZh()

    /**
     * The first locale of the device settings.
     */
    @JvmStatic
    fun getSystemLocale(): Locale =
        ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()

    /**
     * The Google Play build; this build's flavor is a domestic store channel.
     */
    @JvmStatic
    fun isGoogleChannel(): Boolean = BuildConfig.FLAVOR == "google"
}
