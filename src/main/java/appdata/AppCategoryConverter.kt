package appdata

import androidx.room.TypeConverter
import appdb.AppCategory

/** Stores AppCategory in the category column by its name. */
class AppCategoryConverter {
    @TypeConverter
    fun toDb(category: AppCategory): String = category.name

    /**
     * valueOf throws IllegalArgumentException for a stored name that no constant has.
     */
    @TypeConverter
    fun fromDb(value: String): AppCategory = AppCategory.valueOf(value)
}
