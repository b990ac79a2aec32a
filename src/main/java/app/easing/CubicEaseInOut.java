package app.easing;

// Cubic ease-in-out: accelerates during the first half and decelerates during the second.
public class CubicEaseInOut extends animation.EasingFunction {
    @Override
    public Float ease(float time, float start, float change, float duration) {
        // Progress runs from 0 to 2 over the duration, reaching 1 at the halfway point.
        float progress = time / (duration / 2.0f);
        if (progress < 1.0f) {
            return (((change / 2.0f) * progress) * progress * progress) + start;
        }
        // Shifted goes from -1 to 0, so at the end the result is start + change.
        float shifted = progress - 2.0f;
        return ((change / 2.0f) * ((shifted * shifted * shifted) + 2.0f)) + start;
    }
}
