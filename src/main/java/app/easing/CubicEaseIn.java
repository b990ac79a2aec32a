package app.easing;

// Cubic ease-in: starts slowly and accelerates towards the end.
public class CubicEaseIn extends animation.EasingFunction {
    @Override
    public Float ease(float time, float start, float change, float duration) {
        // A zero duration divides by zero. Example: time 1, duration 2 gives progress 0.5 and
        // start + 0.125 × change.
        float progress = time / duration;
        return (change * progress * progress * progress) + start;
    }
}
