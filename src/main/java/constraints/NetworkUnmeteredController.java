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
 * A {@link ConstraintController} for unmetered network constraint tracking.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

  public NetworkUnmeteredController(@NonNull Context context, @NonNull TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    // From API 30 on, a temporarily unmetered network also counts as unmetered.
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
  }

  @Override
  boolean isConstrained(@NonNull NetworkState value) {
    // Unmet if isConnected() is false or isMetered() is true, the reverse of the metered check,
    // on every API level.
    return !value.isConnected() || value.isMetered();
  }
}
