/*
 * Holds the views of a timeline editor screen: play and pause buttons, a controls container, a
 * card, a frame container and a media3 PlayerView. It also holds a nested binding for an included
 * header layout, an AXVideoTimelineView and two text views. A concrete subclass looks them all up
 * and passes them to the constructor in one call.
 */
package app.media.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.aghajari.axvideotimelineview.AXVideoTimelineView;

public abstract class TimelineEditorBinding extends ViewDataBinding {
    @NonNull
    public final Button playButton;
    @NonNull
    public final Button pauseButton;
    @NonNull
    public final LinearLayoutCompat controlsContainer;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final PlayerView playerView;
    /**
     * This is a binding object, not a view. Its own fields reach the views of the included layout.
     */
    @NonNull
    public final IncludedControlsBinding headerBinding;
    @NonNull
    public final AXVideoTimelineView timelineView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * The argument order matters: the subclass passes array slots in this exact sequence, so
     * reordering parameters here breaks its casts.
     */
    protected TimelineEditorBinding(Object bindingComponent, View root, int localFieldCount, Button playButton, Button pauseButton, LinearLayoutCompat controlsContainer, CardView cardView, FrameLayout frameContainer, PlayerView playerView, IncludedControlsBinding headerBinding, AXVideoTimelineView timelineView, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.controlsContainer = controlsContainer;
        this.cardView = cardView;
        this.frameContainer = frameContainer;
        this.playerView = playerView;
        this.headerBinding = headerBinding;
        this.timelineView = timelineView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
