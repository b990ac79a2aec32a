/*
 * Gives a class's qualified name, or else its JVM name.
 */
package viewmodel3

import kotlin.reflect.KClass

@Suppress("unused")
object ClassNames {
    @JvmStatic
    fun <T : Any> getClassName(kClass: KClass<T>): String {
        return kClass.qualifiedName ?: kClass.java.name
    }
}
