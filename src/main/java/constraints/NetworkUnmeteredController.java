package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;

import g4.b_2;
import i4.g_2;
import k4.p_2;
import app.executor.a_2;

/**
 * A {@link ConstraintController} for unmetered network constraint tracking.
 */
public class NetworkUnmeteredController extends ConstraintController<b_2> {

  public NetworkUnmeteredController(@NonNull Context context, @NonNull a_2 taskExecutor) {
    super(g_2.c(context, taskExecutor).d());
  }

  @Override
  boolean matchesConstraint(@NonNull p_2 workSpec) {
    // From API 30 on, a temporarily unmetered network also counts as unmetered.
    return workSpec.j.b() == NetworkType.UNMETERED
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        && workSpec.j.b() == NetworkType.TEMPORARILY_UNMETERED);
  }

  @Override
  boolean isConstrained(@NonNull b_2 value) {
    // Unmet if a() is false or b() is true, the reverse of the metered b() check, on every API
    // level.
    return !value.a() || value.b();
  }
}
