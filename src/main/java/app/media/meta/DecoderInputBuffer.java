package app.media.meta;

/**
 * A decoder input buffer.
 */
public final class DecoderInputBuffer extends androidx.media3.decoder.DecoderInputBuffer {

    /**
     * Presentation time in microseconds.
     */
    public long timeUs;

    public DecoderInputBuffer() {
        // Passes 1 (BUFFER_REPLACEMENT_MODE_NORMAL) as the constructor argument to the superclass.
        super(1);
    }
}
