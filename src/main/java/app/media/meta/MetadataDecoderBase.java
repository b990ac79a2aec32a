package app.media.meta;

import androidx.annotation.Nullable;
import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

import androidx.media3.common.util.Assertions;

/**
 * Base implementation of a {@link MetadataDecoder} for byte buffers.
 */
public abstract class MetadataDecoderBase implements MetadataDecoder {

    @Override
    public final @Nullable Metadata decode(DecoderInputBuffer inputBuffer) {
        // Subclasses may rely on the backing array starting at index 0 with the position at 0,
        // which is why other buffers are rejected here.
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        Assertions
                .checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return decodeBuffer(inputBuffer, buffer);
    }

    /**
     * @param inputBuffer The input buffer to decode.
     * @param buffer      The input buffer's data, accessed via a {@link ByteBuffer}.
     * @return The metadata decoded from the buffer, or null if the buffer does not contain data that
     * can be decoded.
     */
    protected abstract @Nullable Metadata decodeBuffer(DecoderInputBuffer inputBuffer,
                                                       ByteBuffer buffer);
}
