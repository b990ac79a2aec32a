/*
 * Implements the media3 Extractor interface by forwarding init, read, sniff and seek to one
 * SingleSampleExtractor, which holds all parsing state. The constructor sets it up with a two-byte
 * file signature, that length of 2, and the image/png MIME type.
 */
package welvilia;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

/**
 * Extracts PNG images by delegating to a single-sample extractor.
 */
public final class WelviLia implements Extractor {


  private final SingleSampleExtractor extractor;

  public WelviLia() {
    // 35152 == 0x8950, the first two bytes of the PNG signature.
    extractor = new SingleSampleExtractor(35152, 2, "image/png");
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPoints) throws IOException {
    // Result codes and any seek position written to seekPoints come straight from the wrapped
    // extractor.
    return extractor.read(input, seekPoints);
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return extractor.sniff(input);
  }

  @Override
  public void seek(long position, long timeUs) {
    extractor.seek(position, timeUs);
  }

  @Override
  public void release() {
    // Do nothing
  }
}
