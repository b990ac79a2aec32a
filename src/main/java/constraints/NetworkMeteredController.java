package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import g4.b_2;
import i4.g_2;
import k4.p_2;
import app.executor.a_2;

/**
 * A {@link ConstraintController} for metered network constraint tracking.
 */
public class NetworkMeteredController extends ConstraintController<b_2> {

  private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

  public NetworkMeteredController(Context context, a_2 taskExecutor) {
    super(g_2.c(context, taskExecutor).d());
  }

  @Override
  boolean matchesConstraint(@NonNull p_2 workSpec) {
    return workSpec.j.b() == NetworkType.METERED;
  }

  @Override
  boolean isConstrained(@NonNull b_2 value) {
    // Before API 26, only a() decides, and a line is logged on every call.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Logger.get().a(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
      return !value.a();
    }

    // From API 26, a() and b() must both be true. The unmetered controller instead requires b()
    // false.
    return !value.a() || !value.b();
  }
}
