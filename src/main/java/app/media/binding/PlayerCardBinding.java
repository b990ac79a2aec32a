/*
 * Abstract data-binding class for a card with a media3 PlayerView, a thumbnail, nested layouts, a
 * RecyclerView and an included controls layout exposed as its own binding. It declares no bound
 * variables, and PlayerCardBindingImpl finds the views and passes them in.
 */
package app.media.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlayerCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayoutCompat contentLayout;

    @NonNull
    public final ConstraintLayout playerContainer;

    @NonNull
    public final PlayerView playerView;

    /**
     * Holds a nested binding rather than a view. The subclass builds it with
     * IncludedControlsBinding.bind() and passes null when the included view was not mapped.
     */
    @NonNull
    public final IncludedControlsBinding controls;

    @NonNull
    public final RecyclerView itemList;

    /**
     * Arguments follow a fixed order that the subclass must match: thumbnail, card, content
     * layout, player container, player, controls, then list.
     */
    protected PlayerCardBinding(Object obj, View view, int i, ImageView imageView, CardView cardView, LinearLayoutCompat linearLayoutCompat, ConstraintLayout constraintLayout, PlayerView playerView, IncludedControlsBinding includedControlsBinding, RecyclerView recyclerView) {
        super(obj, view, i);
        this.thumbnail = imageView;
        this.cardView = cardView;
        this.contentLayout = linearLayoutCompat;
        this.playerContainer = constraintLayout;
        this.playerView = playerView;
        this.controls = includedControlsBinding;
        this.itemList = recyclerView;
    }

}
