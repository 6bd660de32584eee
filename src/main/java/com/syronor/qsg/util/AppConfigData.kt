/*
 * Holds the server-sent app settings (sync counts, language and country, version bounds, a popup's
 * title and text, login switches and a purchase image) and carries them as a Parcelable. Instances
 * come from get, which reads a JSON object and fills defaults for missing parts, or from CREATOR,
 * which reads back what writeToParcel wrote. The two parcel methods depend on the same field
 * order.
 */
package com.syronor.qsg.util

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class AppConfigData(
    val openAppSyn: Int,
    val eventSynNum: Int,
    val catSynNum: Int,
    val lang: String,
    val country: String,
    val version: String?,
    val minVersion: String?,
    val title: String?,
    val content: String?,
    val facebook: Int,
    val google: Int,
    val tiktok: Int,
    var buyImg: String?,
) : Parcelable {

    /**
     * Fields go out in constructor order and createFromParcel reads them back in exactly this
     * order, so adding or moving a field means changing both, or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(openAppSyn)
        parcel.writeInt(eventSynNum)
        parcel.writeInt(catSynNum)
        parcel.writeString(lang)
        parcel.writeString(country)
        parcel.writeString(version)
        parcel.writeString(minVersion)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(facebook)
        parcel.writeInt(google)
        parcel.writeInt(tiktok)
        parcel.writeString(buyImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AppConfigData> {
            // lang and country are read with !!, so a parcel holding null there throws;
            // writeToParcel never writes null for them because the constructor takes them as
            // non-null.
            override fun createFromParcel(parcel: Parcel): AppConfigData {
                return AppConfigData(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AppConfigData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing keys take the defaults passed here: openAppSyn 1, eventSynNum and catSynNum 0,
         * lang and country "".
         */
        fun get(js: JSONObject): AppConfigData {
            val openAppSyn = js.getIntOrDefault("openAppSyn", 1)
            val version = js.getStringOrNull("version")
            val minVersion = js.getStringOrNull("minVersion")

            // A missing or non-object mainPop makes getJSONObject throw, which is caught, so title
            // and content both end up null.
            val mainPop = try {
                js.getJSONObject("mainPop")
            } catch (e: Throwable) {
                null
            }

            val title = mainPop?.getStringOrNull("title")
            val content = mainPop?.getStringOrNull("content")

            val eventSynNum = js.getIntOrDefault("eventSynNum", 0)
            val loginTypes = try {
                js.getJSONObject("loginTypes")
            } catch (e: Throwable) {
                null
            }
            // buyImg stays "" when activity or buy_img is missing, so get never yields null here;
            // null only arrives through a parcel.
            var buyImg = ""
            try {
                buyImg = js.getJSONObject("activity").getString("buy_img")
            } catch (e: Exception) {

            }
            // With no loginTypes object or key, google defaults to enabled (1) and facebook and
            // tiktok to 0, so {"loginTypes":{"facebook":1}} gives google 1, facebook 1, tiktok 0.
            val google = loginTypes?.getIntOrNull("google") ?: 1
            val facebook = loginTypes?.getIntOrNull("facebook") ?: 0
            val tiktok = loginTypes?.getIntOrNull("tiktok") ?: 0
            val catSynNum = js.getIntOrDefault("catSynNum", 0)
            val lang = js.getStringOrDefault("lang", "")
            val country = js.getStringOrDefault("country", "")
            return AppConfigData(
                openAppSyn,
                eventSynNum,
                catSynNum,
                lang,
                country,
                version,
                minVersion,
                title,
                content,
                facebook,
                google,
                tiktok,
                buyImg
            )
        }
    }
}
