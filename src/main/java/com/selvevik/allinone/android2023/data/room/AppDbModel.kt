/*
 * Defines the Room row for one launchable app, which also travels as a Parcelable between Android
 * components. A row holds its category, display name, package name, whether it is selected and
 * when it was last clicked, plus a database key assigned when it is inserted. The package name is
 * also the lookup key that maps a row to its icon resource. Parcel writing and reading must keep
 * the same field order, and the id is not written to the parcel.
 */
package com.selvevik.allinone.android2023.data.room

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import appdb.AppCategory
import icons.AppIcons

@Keep
@Entity(tableName = "app_db_table")
data class AppDbModel(
    val category : AppCategory,
    val appName : String,
    val appPackageName : String,
    var isSelected : Boolean = true,
    var lastClickedTime : Long = 0L
) : Parcelable {

    /**
     * The id is declared outside the constructor, so it plays no part in the data class's equals,
     * hashCode or copy; two rows that differ only by id compare as equal.
     */
    @PrimaryKey(autoGenerate = true)
    var id : Int? = null

    /**
     * Returns null for any package that is not in the map, such as an app added outside the
     * default list. The map is rebuilt on every call.
     */
    fun getAppIconByPackName(): Int? {

        val resourceMap = mapOf(
            "com.whatsapp" to AppIcons.whatsapp,
            "com.facebook.orca" to AppIcons.messenger,
            "org.telegram.messenger" to AppIcons.telegram,
            "com.snapchat.android" to AppIcons.snapchat,
            "com.viber.voip" to AppIcons.viber,
            "com.skype.raider" to AppIcons.skype,
            "jp.naver.line.android" to AppIcons.line,
            "com.imo.android.imoim" to AppIcons.imo,
            "com.tencent.mm" to AppIcons.wechat,
            "org.thoughtcrime.securesms" to AppIcons.signal,
            "com.vkontakte.android" to AppIcons.vk,
            "com.google.android.apps.messaging" to AppIcons.messages,
            "com.facebook.katana" to AppIcons.facebook,
            "com.instagram.android" to AppIcons.instagram,
            "com.twitter.android" to AppIcons.twitter,
            "com.zhiliaoapp.musically" to AppIcons.tiktok,
            "com.tumblr" to AppIcons.tumblr,
            "com.pinterest" to AppIcons.pinterest,
            "com.linkedin.android" to AppIcons.linkedin,
            "com.discord" to AppIcons.discord,
            "com.reddit.frontpage" to AppIcons.reddit,
            "tv.twitch.android.app" to AppIcons.twitch,
            "com.tinder" to AppIcons.tinder,
            "sg.bigo.live" to AppIcons.bigoLive
        )


        return resourceMap[appPackageName]
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the category as its enum name, so createFromParcel can rebuild it with valueOf. The
     * id is not written, so an object read back from a parcel has a null id.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(category.name)
        dest.writeString(appName)
        dest.writeString(appPackageName)
        // Parcel has no boolean writer that this code uses, so true is written as 1 and false as
        // 0; the reader treats any nonzero value as true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeLong(lastClickedTime)
    }

    private class AppDbModelCreator : Parcelable.Creator<AppDbModel> {
        /**
         * Reads must follow exactly the order used in writeToParcel. A null string, or a category
         * name with no matching enum constant, throws instead of returning a partial object.
         */
        override fun createFromParcel(parcel: Parcel): AppDbModel {
            return AppDbModel(
                AppCategory.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong()

            )
        }

        override fun newArray(size: Int): Array<out AppDbModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppDbModel> = AppDbModelCreator()
    }
}
