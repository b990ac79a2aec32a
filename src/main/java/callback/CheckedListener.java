package callback;

import android.widget.CompoundButton;

/**
 * Generated checked-change callback of a binding: hands the change to the binding with the id of
 * the expression it belongs to.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * One handler may serve several views; sourceId tells it which expression fired.
     */
    private final CheckedChangeHandler handler;
    private final int sourceId;

    public CheckedListener(CheckedChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The change is only passed on; handling it is the binding's work.
        handler.handleCheckedChanged(sourceId, button, checked);
    }

    public interface CheckedChangeHandler {
        void handleCheckedChanged(int sourceId, CompoundButton button, boolean checked);
    }
}
