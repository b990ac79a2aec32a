package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for battery charging constraint tracking.
 */
public class BatteryChargingController extends ConstraintController<Boolean> {

  public BatteryChargingController(@NonNull Context context, @NonNull TaskExecutor taskExecutor) {
    // Reads its values from the tracker returned by getBatteryChargingTracker().
    super(Trackers.getInstance(context, taskExecutor).getBatteryChargingTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    return workSpec.constraints.requiresCharging();
  }

  /**
   * Only a true reading meets the constraint. False holds back every matching work spec.
   */
  @Override
  boolean isConstrained(@NonNull Boolean value) {
    return !value;
  }
}
