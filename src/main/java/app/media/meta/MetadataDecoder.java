package app.media.meta;

import androidx.annotation.Nullable;
import androidx.media3.common.Metadata;

/**
 * Decodes metadata from binary data.
 */
public interface MetadataDecoder {

    /**
     * Decodes metadata from a {@link DecoderInputBuffer}.
     *
     * @param inputBuffer The input buffer to decode from.
     * @return The metadata decoded from the buffer, or null if the buffer does not contain data that
     * can be decoded.
     */
    @Nullable Metadata decode(DecoderInputBuffer inputBuffer);
}
