package appdb

/** The two tabs of the app list; stored by name (see appdata.AppCategoryConverter). */
enum class AppCategory {
    /**
     * Stored by name: renaming a constant makes old rows fail to load.
     */
    CATEGORY_MESSENGER,
    CATEGORY_SOCIAL
}
