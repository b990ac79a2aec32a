package app.easing;

// Cubic ease-out: starts fast and decelerates towards the end.
public class CubicEaseOut extends animation.EasingFunction {
    @Override
    public Float ease(float time, float start, float change, float duration) {
        // Shifted goes from -1 to 0. At half time it is -0.5, giving start + 0.875 × change.
        float shifted = (time / duration) - 1.0f;
        return (change * ((shifted * shifted * shifted) + 1.0f)) + start;
    }
}
