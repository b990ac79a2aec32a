package app.media.meta;

import app.media.decoder.DecoderInputBase;

/**
 * A decoder input buffer.
 */
public final class DecoderInputBuffer extends DecoderInputBase {

    /**
     * Presentation time in microseconds.
     */
    public long timeUs;

    public DecoderInputBuffer() {
        // Passes 1 as the constructor argument to DecoderInputBase.
        super(1);
    }
}
