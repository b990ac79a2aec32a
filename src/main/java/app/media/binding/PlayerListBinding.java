package app.media.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.args.ListViewModel;

/**
 * List screen with a player, thumbnail, progress bar and title, bound to a ListViewModel.
 */
public abstract class PlayerListBinding extends ViewDataBinding {

    @NonNull
    public final Button playButton;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayoutCompat infoLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView itemList;

    /**
     * Assigned by the concrete setViewModel; null until then.
     */
    protected ListViewModel viewModel;

    /**
     * Nine views in fixed order; the subclass must pass them in exactly this sequence since
     * several types repeat across bindings.
     */
    protected PlayerListBinding(Object obj, View view, int i, Button button, ImageView imageView, CardView cardView, LinearLayoutCompat linearLayoutCompat, ConstraintLayout constraintLayout, ProgressBar progressBar, PlayerView playerView, TextView textView, RecyclerView recyclerView) {
        super(obj, view, i);
        this.playButton = button;
        this.thumbnailImage = imageView;
        this.cardView = cardView;
        this.infoLayout = linearLayoutCompat;
        this.contentLayout = constraintLayout;
        this.progressBar = progressBar;
        this.playerView = playerView;
        this.titleText = textView;
        this.itemList = recyclerView;
    }

    /**
     * Implementations should mark the binding dirty and request a rebind, as ModelListBindingImpl
     * does.
     */
    public abstract void setViewModel(@Nullable ListViewModel listViewModel);

    @Nullable
    public ListViewModel getViewModel() {
        return viewModel;
    }

}
