package constraints;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import g4.a_2;
import i4.d_2;
import k4.p_2;

/**
 * Base class for constraints controller, they listen to changes from their corresponding
 * constraint tracker and call back {@link OnConstraintsStateChangedListener} with constrained
 * work specs.
 *
 * @param <T> The type of data interested by this controller.
 */
public abstract class ConstraintController<T> implements a_2<T> {

  /**
   * Ids are rebuilt in input order by updateMatchingWorkSpecs, so repeated input gives repeated
   * ids.
   */
  private final List<String> matchingWorkSpecIds = new ArrayList<>();
  private d_2<T> tracker;

  /**
   * Latest known value that is reported from the corresponding tracker.
   */
  private T value;

  /**
   * Listener of constraints changes that will trigger the call back on enqueued work
   * specs.
   */
  private OnConstraintsStateChangedListener listener;

  ConstraintController(d_2<T> tracker) {
    this.tracker = tracker;
  }

  abstract boolean matchesConstraint(@NonNull p_2 workSpec);

  /**
   * Calculates whether the given value leaves the constraint unmet.
   * @param value The current value of the constraint.
   * @return Current constraint state.
   */
  abstract boolean isConstrained(@NonNull T value);

  private void notifyListener(@Nullable OnConstraintsStateChangedListener listener,
      @Nullable T value) {
    // Only notify if WorkSpecs are currently being tracked
    if (matchingWorkSpecIds.isEmpty() || listener == null) {
      return;
    }

    // A value not yet reported (null) counts as unmet, so matched work waits for the first
    // reading.
    if (value == null || isConstrained(value)) {
      listener.onConstraintsUnmet(matchingWorkSpecIds);
    } else {
      listener.onConstraintsMet(matchingWorkSpecIds);
    }
  }

  @Override
  public void a(@Nullable T value) {
    this.value = value;
    notifyListener(listener, value);
  }

  public boolean isWorkSpecConstrained(@NonNull String workSpecId) {
    // Unlike the listener path, a null value here reports the work spec as not constrained.
    return value != null
        && isConstrained(value)
        && matchingWorkSpecIds.contains(workSpecId);
  }

  public void updateMatchingWorkSpecs(@NonNull Iterable<p_2> workSpecs) {
    matchingWorkSpecIds.clear();
    for (p_2 workSpec : workSpecs) {
      if (matchesConstraint(workSpec)) {
        matchingWorkSpecIds.add(workSpec.a);
      }
    }

    // Stays registered with the tracker only while some work spec matches. An empty set
    // unregisters.
    if (matchingWorkSpecIds.isEmpty()) {
      tracker.c(this);
    } else {
      tracker.a(this);
    }
    notifyListener(listener, value);
  }

  public void reset() {
    // Unregisters only if something was tracked. The last value is kept and the listener is not
    // called.
    if (!matchingWorkSpecIds.isEmpty()) {
      matchingWorkSpecIds.clear();
      tracker.c(this);
    }
  }

  public void setListener(@Nullable OnConstraintsStateChangedListener listener) {
    // Passing the same listener again sends no callback. A new one hears the current state at
    // once.
    if (this.listener != listener) {
      this.listener = listener;
      notifyListener(listener, value);
    }
  }

  /**
   * Callback for notifying changes from a controller.
   */
  public interface OnConstraintsStateChangedListener {

    void onConstraintsMet(@NonNull List<String> workSpecIds);

    void onConstraintsUnmet(@NonNull List<String> workSpecId);
  }
}
