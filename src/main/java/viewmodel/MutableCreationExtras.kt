package viewmodel

/**
 * 可变的额外数据
 *
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.EmptyExtras
) : CreationExtras() {

    init {
        // Copies the given entries, so later set calls do not change the extras this object was
        // built from.
        values.putAll(initialExtras.values)
    }

    override fun <T> get(key: ExtrasKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return values[key] as T?
    }

    operator fun <T> set(key: ExtrasKey<T>, value: T) {
        values[key] = value
    }
}
