/*
 * Media3 extractor that recognizes HEIF images from their leading header bytes in sniff. It passes
 * init, read and seek to a SingleSampleExtractor that emits the input as one image sample.
 */
package image.heif;

import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;

/**
 * HEIF extractor.
 */
public final class HeifExtractor implements Extractor {

    private final ParsableByteArray scratch;
    private final SingleSampleExtractor delegate;

    public HeifExtractor() {
        this.scratch = new ParsableByteArray(4);
        this.delegate = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, MimeTypes.IMAGE_HEIF);
    }

    /**
     * peekFully moves the peek position forward four bytes, so consecutive calls compare
     * consecutive big-endian ints.
     */
    private boolean peekNextIntEquals(ExtractorInput input, int expected) throws IOException {
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        return scratch.readInt() == expected;
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        return delegate.read(input, positionHolder);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Skips the four-byte box size so the two peeks land on offsets 4 and 8; if the first
        // check fails, the second is never made.
        input.advancePeekPosition(4);
        return peekNextIntEquals(input, 1718909296/*ftyp*/) && peekNextIntEquals(input, 1751476579/*heic*/);
    }

    @Override
    public void release() {

    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }
}
