package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for storage not low constraint tracking.
 */
public class StorageNotLowController extends ConstraintController<Boolean> {

  public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
    // Reads its values from the tracker returned by getStorageNotLowTracker().
    super(Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    return workSpec.constraints.requiresStorageNotLow();
  }

  /**
   * Only a true reading meets the constraint. False holds back every matching work spec.
   */
  @Override
  boolean isConstrained(@NonNull Boolean value) {
    return !value;
  }
}
