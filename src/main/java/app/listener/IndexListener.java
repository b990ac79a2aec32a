package app.listener;

public interface IndexListener extends BaseListener {
    /**
     * Reports a position and whether it is now selected.
     */
    void onIndexChanged(int index, boolean selected);
}
