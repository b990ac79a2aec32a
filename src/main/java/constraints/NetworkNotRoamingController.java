package constraints;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for not roaming network constraint tracking.
 */
public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

  private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

  public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
  }

  @Override
  boolean isConstrained(@NonNull NetworkState value) {
    // Unmet unless isConnected() and isNotRoaming() are both true. This check is the same on every
    // API level.
    return !value.isConnected() || !value.isNotRoaming();
  }
}
