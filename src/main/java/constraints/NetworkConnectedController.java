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
 * A {@link ConstraintController} for network connected constraint tracking.
 */
public class NetworkConnectedController extends ConstraintController<b_2> {

  public NetworkConnectedController(Context context, a_2 taskExecutor) {
    super(g_2.c(context, taskExecutor).d());
  }

  @Override
  boolean matchesConstraint(@NonNull p_2 workSpec) {
    // Only work specs requiring NetworkType.CONNECTED are tracked here.
    return workSpec.j.b() == NetworkType.CONNECTED;
  }

  @Override
  boolean isConstrained(@NonNull b_2 value) {
    // From API 26 the network must also report d(). Older versions check only a().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return !value.a() || !value.d();
    } else {
      return !value.a();
    }
  }
}
