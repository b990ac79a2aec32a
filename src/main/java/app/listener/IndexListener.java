/*
 * Color picker listener that is also told of index selection changes.
 */
package app.listener;

import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;

public interface IndexListener extends ColorPickerViewListener {
    void onIndexChanged(int index, boolean selected);
}
