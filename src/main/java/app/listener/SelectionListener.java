/*
 * Color picker listener that also receives the selected envelope and its selected state.
 */
package app.listener;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;

public interface SelectionListener extends ColorPickerViewListener {
    void onSelectionChanged(ColorEnvelope flagData, boolean selected);
}
