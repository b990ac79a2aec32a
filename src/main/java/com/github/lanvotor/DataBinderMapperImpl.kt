/*
 * Looks up data-binding classes for two layouts, app_item and dialog_message. getDataBinder binds
 * only when the layout id and the root view's tag both match, and getLayoutId maps a tag back to
 * its layout id.
 */
package com.github.lanvotor

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R
import databinding.AppItemBinding
import databinding.MessageDialogBinding

/**
 * Maps the our-apps binding layouts (app_item, dialog_message) to their binding classes, by layout
 * id and the root view's tag "layout/<name>_0".
 */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * Any mismatch gets null; for example, app_item's layout id with the tag
     * "layout/dialog_message_0" binds nothing.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when {
            layoutId == R.layout.app_item && view.tag == "layout/app_item_0" -> AppItemBinding.bind(view)
            layoutId == R.layout.dialog_message && view.tag == "layout/dialog_message_0" -> MessageDialogBinding.bind(view)
            else -> null
        }

    /**
     * An unknown or null tag maps to 0.
     */
    override fun getLayoutId(tag: String?): Int = when (tag) {
        "layout/app_item_0" -> R.layout.app_item
        "layout/dialog_message_0" -> R.layout.dialog_message
        else -> 0
    }
}
