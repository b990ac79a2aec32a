package constraints;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Base class for constraints controller, they listen to changes from their corresponding
 * constraint tracker and call back {@link OnConstraintsStateChangedListener} with constrained
 * work specs.
 *
 * @param <T> The type of data interested by this controller.
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {

  /**
   * Ids are rebuilt in input order by updateMatchingWorkSpecs, so repeated input gives repeated
   * ids.
   */
  private final List<String> matchingWorkSpecIds = new ArrayList<>();
  private ConstraintTracker<T> tracker;

  /**
   * Latest known value that is reported from the corresponding tracker.
   */
  private T value;

  /**
   * Listener of constraints changes that will trigger the call back on enqueued work
   * specs.
   */
  private OnConstraintsStateChangedListener listener;

  ConstraintController(ConstraintTracker<T> tracker) {
    this.tracker = tracker;
  }

  abstract boolean matchesConstraint(@NonNull WorkSpec workSpec);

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
  public void onConstraintChanged(@Nullable T value) {
    this.value = value;
    notifyListener(listener, value);
  }

  public boolean isWorkSpecConstrained(@NonNull String workSpecId) {
    // Unlike the listener path, a null value here reports the work spec as not constrained.
    return value != null
        && isConstrained(value)
        && matchingWorkSpecIds.contains(workSpecId);
  }

  public void updateMatchingWorkSpecs(@NonNull Iterable<WorkSpec> workSpecs) {
    matchingWorkSpecIds.clear();
    for (WorkSpec workSpec : workSpecs) {
      if (matchesConstraint(workSpec)) {
        matchingWorkSpecIds.add(workSpec.id);
      }
    }

    // Stays registered with the tracker only while some work spec matches. An empty set
    // unregisters.
    if (matchingWorkSpecIds.isEmpty()) {
      tracker.removeListener(this);
    } else {
      tracker.addListener(this);
    }
    notifyListener(listener, value);
  }

  public void reset() {
    // Unregisters only if something was tracked. The last value is kept and the listener is not
    // called.
    if (!matchingWorkSpecIds.isEmpty()) {
      matchingWorkSpecIds.clear();
      tracker.removeListener(this);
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
