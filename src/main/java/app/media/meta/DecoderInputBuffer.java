/*
 * Media3 decoder input buffer in normal replacement mode that adds a public timeUs field.
 */
package app.media.meta;

/**
 * A decoder input buffer.
 */
public final class DecoderInputBuffer extends androidx.media3.decoder.DecoderInputBuffer {

    public long timeUs;

    public DecoderInputBuffer() {
        super(BUFFER_REPLACEMENT_MODE_NORMAL);
    }
}
