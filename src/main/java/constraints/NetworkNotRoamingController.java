package constraints;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import g4.b_2;
import i4.g_2;
import k4.p_2;
import app.executor.a_2;

/**
 * A {@link ConstraintController} for not roaming network constraint tracking.
 */
public class NetworkNotRoamingController extends ConstraintController<b_2> {

  private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

  public NetworkNotRoamingController(Context context, a_2 taskExecutor) {
    super(g_2.c(context, taskExecutor).d());
  }

  @Override
  boolean matchesConstraint(@NonNull p_2 workSpec) {
    return workSpec.j.b() == NetworkType.NOT_ROAMING;
  }

  @Override
  boolean isConstrained(@NonNull b_2 value) {
    // Unmet unless a() and c() are both true. This check is the same on every API level.
    return !value.a() || !value.c();
  }
}
