/*
 * Tells the base controller when work needing a connected network must wait, reading NetworkState
 * values from the network-state tracker shared through Trackers. Only work specs whose required
 * network type is exactly CONNECTED are tracked, and the constraint is reported unmet whenever the
 * latest state fails the version-dependent check below.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for network connected constraint tracking.
 */
public class NetworkConnectedController extends ConstraintController<NetworkState> {

  public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    // An exact match, so a spec that requires UNMETERED or METERED is not tracked here.
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
  }

  @Override
  boolean isConstrained(@NonNull NetworkState value) {
    // From API 26 the network must also report isValidated(). Older versions check only
    // isConnected().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return !value.isConnected() || !value.isValidated();
    } else {
      return !value.isConnected();
    }
  }
}
