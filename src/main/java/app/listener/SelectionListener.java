package app.listener;

import app.flag.FlagData;

public interface SelectionListener extends BaseListener {
    /**
     * Reports the flag data and its new selection state.
     */
    void onSelectionChanged(FlagData flagData, boolean selected);
}
