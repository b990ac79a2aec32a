package constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import i4.g_2;
import k4.p_2;
import app.executor.a_2;

/**
 * A {@link ConstraintController} for battery charging constraint tracking.
 */
public class BatteryChargingController extends ConstraintController<Boolean> {

  public BatteryChargingController(@NonNull Context context, @NonNull a_2 taskExecutor) {
    // Reads its values from the tracker returned by e().
    super(g_2.c(context, taskExecutor).e());
  }

  @Override
  boolean matchesConstraint(@NonNull p_2 workSpec) {
    return workSpec.j.i();
  }

  /**
   * Only a true reading meets the constraint. False holds back every matching work spec.
   */
  @Override
  boolean isConstrained(@NonNull Boolean value) {
    return !value;
  }
}
