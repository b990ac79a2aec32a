package app.view.flag;

/**
 * How a flag view reacts to touches
 * (i.e. {@link #ALWAYS}, {@link #LAST}, {@link #FADE}).
 */
public enum FlagMode {
    /**
     * ALWAYS stays visible. LAST hides while the finger is down or moving. FADE fades out on press
     * and back in on release.
     */
    ALWAYS, LAST, FADE
}
