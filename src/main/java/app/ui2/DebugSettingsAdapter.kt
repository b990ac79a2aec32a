/*
 * Lists every entry of a shared key-to-value map as an editable row and writes the user's edits
 * straight back into that same map, which the caller reads afterwards. Keys are ordered once at
 * construction, so entries added to the map later are never shown. Each row shows a switch for
 * Boolean values, a number field for numeric values and a text field for strings; any other type
 * shows only the key. Every listener writes only on a user action, so the values that bind fills
 * in itself leave the map unchanged.
 */
package app.ui2

import ads.placeholder.AnimationIds
import ads.placeholder.LayoutRes
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

class DebugSettingsAdapter(val data: HashMap<String, Any>) :
  RecyclerView.Adapter<DebugSettingsAdapter.EntryViewHolder>() {

  /**
   * Each key is compared as written, or as "zzz " plus the key when its value qualifies; for
   * example "b" with value 1 and "a" with value "x-y-z-w" compare as "b" against "zzz a", so "b"
   * comes first.
   */
  private val sortedKeys: List<String> = data.keys.toList().sortedWith { a, b ->
    val aVal = data[a]
    val bVal = data[b]

    // Keys whose string value contains 3 or 4 dashes (-) are sorted towards the end
    val offsetA = if (aVal is String && aVal.count { it == '-' } in listOf(3, 4)) "zzz " else ""
    val offsetB = if (bVal is String && bVal.count { it == '-' } in listOf(3, 4)) "zzz " else ""

    (offsetA + a).compareTo(offsetB + b)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(LayoutRes.debugSettingItem, parent, false)
    return EntryViewHolder(view)
  }

  override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
    // Keeps RecyclerView from reusing this holder for another position, so the listeners attached
    // in bind stay tied to one key.
    holder.setIsRecyclable(false)
    val key = sortedKeys[position]
    holder.bind(key, data)
  }

  override fun getItemCount(): Int = sortedKeys.size

  class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val label = itemView.findViewById<TextView>(AnimationIds.keyLabel)
    private val toggle = itemView.findViewById<SwitchCompat>(AnimationIds.valueSwitch)
    val numberField = itemView.findViewById<EditText>(AnimationIds.numberInput)
    val textField = itemView.findViewById<EditText>(AnimationIds.textInput)

    /**
     * The order of steps matters: controls are reset and listeners attached before the current
     * value is filled in at the end. That final fill does not write back, because the switch
     * listener needs a press and the field watchers need focus.
     */
    fun bind(key: String, input: HashMap<String, Any>) {
      val value = input[key]
      label.text = key
      // Only the control matching the value's runtime type is visible; a null value, such as a key
      // no longer in the map, hides all three.
      when (value) {
        is Boolean -> toggle.visibility = View.VISIBLE
        else -> toggle.visibility = View.GONE
      }

      when (value) {
        is Number -> numberField.visibility = View.VISIBLE
        else -> numberField.visibility = View.GONE
      }

      when (value) {
        is String -> textField.visibility = View.VISIBLE
        else -> textField.visibility = View.GONE
      }
      toggle.isChecked = false
      numberField.setText("0")
      textField.setText("")
      toggle.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
        run {
          // isPressed tells a user tap apart from the isChecked assignment at the end of bind,
          // which must not write to the map.
          if (buttonView.isPressed) {
            input[key] = isChecked
          }
        }
      }

      numberField.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
          if (!numberField.hasFocus()) return  // Only update if user typed
          // Empty or null text counts as "0", so clearing the field stores zero in the original
          // type, such as 0.0 for a Double.
          val strVal = s?.toString()?.ifEmpty { "0" } ?: "0"
          // The original value's type is kept. Text that does not parse as that type, such as
          // "-" or "1.5" for an Int, keeps the last stored value.
          val number = when (value) {
            is Double -> strVal.toDoubleOrNull()
            is Long -> strVal.toLongOrNull()
            is Float -> strVal.toFloatOrNull()
            else -> strVal.toIntOrNull()
          } ?: return
          // The entry is replaced with the parsed value; a Short or Byte original falls to the
          // else branch, so typing "7" stores the Int 7.
          input[key] = number
        }
      })

      textField.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
          if (!textField.hasFocus()) return  // Only update if user typed
          // Writes on every keystroke; a null Editable stores an empty string.
          input[key] = s?.toString() ?: ""
        }
      })

      // Update UI from current input
      when (value) {
        is Boolean -> toggle.isChecked = value
        is Number -> numberField.setText(value.toString())
        is String -> textField.setText(value)
      }
    }
  }
}
