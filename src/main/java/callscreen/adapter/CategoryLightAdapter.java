/*
 * Light-theme category tiles: rather than a mark and colour filter, the selected tile loads the
 * category's active image with white text while the others load the passive image with a fixed
 * text colour. Taps follow the same order as the other category adapter: refresh the old row,
 * store the new index, notify the listener, then refresh the new row so both redraw with the right
 * image.
 */
package callscreen.adapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import androidx.core.util.Pair;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zalvitra.model.CategoryLight;
import com.zalvitra.util.ShimmerPlaceholder;

import imaging.LoadOptions;

public class CategoryLightAdapter extends BaseListAdapter<CategoryLight> {
    public CategoryLightAdapter(int selectedPosition) {
        super(selectedPosition);
    }

    @Override
    void bindItem(@NonNull BaseViewHolder holder, int position) {
        // Reads the item by the holder's current adapter position instead of the bind argument.
        CategoryLight category = items.get(holder.getAbsoluteAdapterPosition());
        holder.itemView.setOnClickListener(v -> {
            // Skipped when the stored index is negative, meaning no tile was selected.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = holder.getAbsoluteAdapterPosition();
            selectionListener.accept(new Pair<>(selectedPosition, category));
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        });
        // The layout's selection mark is always hidden here, since selection is shown through
        // image and text colour.
        holder.binding.selectedMark.setVisibility(View.GONE);
        // Both branches apply the same rounding and gallery or default options; only the image
        // source differs.
        if (selectedPosition == holder.getAbsoluteAdapterPosition()) {
            Glide.with(holder.itemView.getContext()).load(category.getImageActive())
                    .placeholder(ShimmerPlaceholder.createShimmer()).error(ShimmerPlaceholder.createShimmer())
                    .apply(
                            LoadOptions.forTransform(new RoundedCorners(5))
                    )
                    .apply(category.getImportGallery() ? new LoadOptions().galleryMode() : new LoadOptions().defaultMode())
                    .into(holder.binding.image);
        }
        else {
            Glide.with(holder.itemView.getContext()).load(category.getImagePassive())
                    .placeholder(ShimmerPlaceholder.createShimmer()).error(ShimmerPlaceholder.createShimmer())
                    .apply(
                            LoadOptions.forTransform(new RoundedCorners(5))
                    )
                    .apply(category.getImportGallery() ? new LoadOptions().galleryMode() : new LoadOptions().defaultMode())
                    .into(holder.binding.image);
        }
        // Text colour is set on every bind so a recycled row does not keep the white of an earlier
        // selected tile.
        holder.binding.name.setTextColor(selectedPosition == holder.getAbsoluteAdapterPosition()
                ? Color.WHITE : Color.parseColor("#1E2E27"));
        holder.binding.name.setText(category.getName());
        holder.binding.name.setSelected(true);
    }
}
