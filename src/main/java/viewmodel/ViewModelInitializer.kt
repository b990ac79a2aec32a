package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** ViewModel 初始化器 */
class ViewModelInitializer<T : ViewModel>(
    /** key的类型 */
    val clazz: KClass<T>,
    /** 初始化 */
    val initializer: (extras: CreationExtras) -> T
)
