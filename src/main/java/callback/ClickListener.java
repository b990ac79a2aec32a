package callback;

import android.view.View;

/**
 * Generated click callback of a binding: hands the click to the binding with the id of the
 * expression it belongs to.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    /**
     * Lets one handler tell apart the clicks of several views.
     */
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // Forwards the click untouched with its source id.
        handler.handleClick(sourceId, view);
    }

    public interface ClickHandler {
        void handleClick(int sourceId, View view);
    }
}
