package app.view.flag;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.flag.FadeAnimator;
import app.flag.FlagData;

public abstract class FlagLayout extends RelativeLayout {
    public abstract void bindData(FlagData data);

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

    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getFlagMode() == FlagMode.LAST) {
                    hide();
                } else if (getFlagMode() == FlagMode.FADE) {
                    FadeAnimator.fadeOut(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getFlagMode() == FlagMode.LAST) {
                    show();
                } else if (getFlagMode() == FlagMode.FADE) {
                    FadeAnimator.fadeIn(this);
                }
                // Whatever the mode, the view is forced visible again on release.
                show();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getFlagMode() == FlagMode.LAST) {
                    hide();
                }
                break;
            default:
                // Other actions, such as cancel, restore visibility.
                show();
        }
    }

    protected FlagLayout() {
        // Passing a null Context means this layout is not meant to be inflated from XML.
        super(null);
    }
}
