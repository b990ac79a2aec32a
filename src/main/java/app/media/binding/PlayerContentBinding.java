/*
 * Looks up the trim screen's views by id under the root once and exposes them as fields. The
 * progress overlay is kept both as a plain view and as an IncludedControlsBinding over the same
 * view. No expressions are bound, so the binding overrides do nothing.
 */
package app.media.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aghajari.axvideotimelineview.AXVideoTimelineView;
import com.microdevrj.waves_visualizer.rendering.WaveView;
import com.selvevik.allinone.android2023.R;

/**
 * Binding of es_fragment_audio_trim: the sound's name and waveform, the range timeline with its
 * labels, the back and play buttons, and the cut's progress (its overlay and controls).
 */
public class PlayerContentBinding extends ViewDataBinding {

    @NonNull
    public final TextView txtFileName;

    @NonNull
    public final WaveView waveView;

    @NonNull
    public final AXVideoTimelineView timeLine;

    @NonNull
    public final TextView txtDiff;

    @NonNull
    public final TextView txtDuration;

    @NonNull
    public final View btnBack;

    @NonNull
    public final View btnPlay;

    @NonNull
    public final View mProgress;

    @NonNull
    public final IncludedControlsBinding includeProgress;

    /**
     * super must run first. Then each view is looked up by id, which returns the first match in
     * the root's tree.
     */
    public PlayerContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        txtFileName = root.findViewById(R.id.txtFileName);
        waveView = root.findViewById(R.id.waveView);
        timeLine = root.findViewById(R.id.timeLine);
        txtDiff = root.findViewById(R.id.txtDiff);
        txtDuration = root.findViewById(R.id.txtDuration);
        btnBack = root.findViewById(R.id.btnBack);
        btnPlay = root.findViewById(R.id.btnPlay);
        // The include's root is found first because includeProgress searches only inside it. Both
        // fields point at the same view.
        mProgress = root.findViewById(R.id.mProgress);
        includeProgress = IncludedControlsBinding.bind(mProgress);
        // The root's layout tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
