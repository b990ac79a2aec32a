package constraints;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A {@link ConstraintController} for metered network constraint tracking.
 */
public class NetworkMeteredController extends ConstraintController<NetworkState> {

  private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

  public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
  }

  @Override
  boolean matchesConstraint(@NonNull WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
  }

  @Override
  boolean isConstrained(@NonNull NetworkState value) {
    // Before API 26, only isConnected() decides, and a line is logged on every call.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
      return !value.isConnected();
    }

    // From API 26, isConnected() and isMetered() must both be true. The unmetered controller
    // instead requires isMetered() false.
    return !value.isConnected() || !value.isMetered();
  }
}
