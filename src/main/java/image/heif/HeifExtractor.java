package image.heif;

import O2.I_2;
import O2.L_2;
import O2.p_2;
import O2.q_2;
import O2.r;

import java.io.IOException;

import o2.B_2;

/**
 * HEIF extractor.
 */
public final class HeifExtractor implements p_2 {

    /**
     * Four-byte buffer reused by every peek, so peeks must not overlap.
     */
    private final B_2 scratch;
    /**
     * Decoding, output setup and seeking are all passed to this delegate.
     */
    private final L_2 delegate;

    public HeifExtractor() {
        this.scratch = new B_2(4);
        this.delegate = new L_2(-1, -1, "image/heif");
    }

    /**
     * Peeks four bytes without using them up, so the read position stays put. Each call moves the
     * peek position on by four bytes, so calls in a row read fields one after another.
     */
    private boolean peekNextIntEquals(q_2 input, int codeFrame) throws IOException {
        scratch.Q(4);
        input.peekFully(scratch.e(), 0, 4);
        return scratch.J() == codeFrame;
    }

    @Override
    public void b(r output) {
        delegate.b(output);
    }

    @Override
    public int d(q_2 input, I_2 positionHolder) throws IOException {
        return delegate.d(input, positionHolder);
    }

    /**
     * Skips the first four bytes, then checks the next two four-byte fields against the two
     * constants. The second field is read only if the first one matches, because of the
     * short-circuit.
     */
    @Override
    public boolean e(q_2 input) throws IOException {
        input.advancePeekPosition(4);
        return peekNextIntEquals(input, 1718909296/*ftyp*/) && peekNextIntEquals(input, 1751476579/*heic*/);
    }

    /**
     * Holds no resources of its own, so there is nothing to free here.
     */
    @Override
    public void release() {

    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }
}
