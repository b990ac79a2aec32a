/*
 * Base class for a color picker flag view. Subclasses fill it from a ColorEnvelope in bindData.
 * Touch events passed to handleTouch hide, fade or show the view according to the FlagMode set
 * through setFlagMode. flipAble is only stored and returned here.
 */
package app.view.flag;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.FadeUtils;

public abstract class FlagLayout extends RelativeLayout {
    public abstract void bindData(ColorEnvelope data);

    private FlagMode flagMode;

    private boolean flipAble;

    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public FlagMode getFlagMode() {
        return flagMode;
    }

    public boolean isFlipAble() {
        return flipAble;
    }

    public void setFlagMode(FlagMode flagMode) {
        this.flagMode = flagMode;
    }

    public void setFlipAble(boolean flipAble) {
        this.flipAble = flipAble;
    }

    /**
     * LAST hides the view on down and move and shows it on up. FADE fades it out on down and in on
     * up. ALWAYS, or a mode that was never set, leaves it alone on down and move.
     */
    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getFlagMode() == FlagMode.LAST) {
                    hide();
                } else if (getFlagMode() == FlagMode.FADE) {
                    FadeUtils.fadeOut(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getFlagMode() == FlagMode.LAST) {
                    show();
                } else if (getFlagMode() == FlagMode.FADE) {
                    FadeUtils.fadeIn(this);
                }
                // This runs for every mode after an up event, so the view is always left visible
                // when a gesture ends.
                show();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getFlagMode() == FlagMode.LAST) {
                    hide();
                }
                break;
            default:
                // Any other action, such as cancel, also makes the view visible again.
                show();
        }
    }

    protected FlagLayout(Context context) {
        // Without an AttributeSet constructor this layout is not meant to be inflated from XML.
        super(context);
    }
}
