/*
 * Holds typed extra values keyed by ExtrasKey; subclasses decide lookup, and EmptyExtras answers
 * null for every key.
 */
package viewmodel

/** 创建额外数据 */
abstract class CreationExtras {

    /** 额外数据存放 */
    val values: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    /** 获取数据 */
    abstract operator fun <T> get(key: ExtrasKey<T>): T?

    /** 空 Extras */
    object EmptyExtras : CreationExtras() {
        override fun <T> get(key: ExtrasKey<T>): T? = null
    }

    /** 额外数据 Key */
    interface ExtrasKey<T>
}
