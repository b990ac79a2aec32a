package welvilia;

import O2.I_2;
import O2.L_2;
import O2.p_2;
import O2.q_2;
import O2.r;

import java.io.IOException;

/**
 * Extracts PNG images by delegating to a single-sample extractor.
 */
public final class WelviLia implements p_2 {


  /**
   * Every overridden method except release forwards its arguments unchanged to this wrapped
   * extractor.
   */
  private final L_2 extractor;

  public WelviLia() {
    // 35152 == 0x8950, the first two bytes of the PNG signature.
    extractor = new L_2(35152, 2, "image/png");
  }

  @Override
  public void b(r output) {
    extractor.b(output);
  }

  @Override
  public int d(q_2 input, I_2 seekPoints) throws IOException {
    return extractor.d(input, seekPoints);
  }

  @Override
  public boolean e(q_2 input) throws IOException {
    return extractor.e(input);
  }

  @Override
  public void seek(long position, long timeUs) {
    extractor.seek(position, timeUs);
  }

  /**
   * Left empty, so the wrapped extractor is never released from here.
   */
  @Override
  public void release() {
    // Do nothing
  }
}
