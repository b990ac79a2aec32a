package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for battery not low constraint tracking.
 */
public class BatteryNotLowController extends ConstraintController<Boolean> {

  public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
    // Reads its values from the tracker returned by getBatteryNotLowTracker().
    super(Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    return workSpec.constraints.requiresBatteryNotLow();
  }

  /**
   * Only a true reading meets the constraint. False holds back every matching work spec.
   */
  @Override
  boolean isConstrained(@NonNull Boolean value) {
    return !value;
  }
}
