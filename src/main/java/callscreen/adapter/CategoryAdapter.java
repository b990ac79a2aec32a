/*
 * Shows categories as selectable tiles: each tile loads the category image with rounded corners,
 * shows a mark on the selected tile and desaturates the rest unless the category is a gallery
 * import. A tap moves the selection, reports the new index and category to the selection listener,
 * and refreshes only the old and new rows so their mark and colour filter follow.
 */
package callscreen.adapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import androidx.core.util.Pair;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zalvitra.model.Category;
import com.zalvitra.util.ShimmerPlaceholder;

import imaging.LoadOptions;

public class CategoryAdapter extends BaseListAdapter<Category> {
    public CategoryAdapter(int selectedPosition) {
        super(selectedPosition);
    }

    @Override
    void bindItem(@NonNull BaseViewHolder holder, int position) {
        // Reads the item by the holder's current adapter position instead of the bind argument.
        Category category = items.get(holder.getAbsoluteAdapterPosition());
        holder.itemView.setOnClickListener(v -> {
            // The previously selected row is refreshed first so it loses its mark; a negative
            // index means nothing was selected and nothing is refreshed.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = holder.getAbsoluteAdapterPosition();
            // The listener is notified before the new row is refreshed, so it sees the updated
            // selectedPosition.
            selectionListener.accept(new Pair<>(selectedPosition, category));
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        });
        holder.binding.selectedMark.setVisibility(selectedPosition == holder.getAbsoluteAdapterPosition()? View.VISIBLE : View.GONE);
        // Gallery imports and ordinary categories get different load options on top of the shared
        // rounding.
        Glide.with(holder.itemView.getContext()).load(category.getImage())
                .placeholder(ShimmerPlaceholder.createShimmer()).error(ShimmerPlaceholder.createShimmer())
                .apply(
                        LoadOptions.forTransform(new RoundedCorners(5))
                )
                .apply(category.getImportGallery() ? new LoadOptions().galleryMode() : new LoadOptions().defaultMode())
                .into(holder.binding.image);
        // Unselected catalog images are shown almost desaturated
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0.05 keeps only a trace of colour, near greyscale.
        colorMatrix.setSaturation(0.05f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        // Selected tiles and gallery imports draw in full colour; setting null also clears a
        // filter left on a recycled view from an earlier bind.
        holder.binding.image.setColorFilter(selectedPosition == holder.getAbsoluteAdapterPosition()
                || category.getImportGallery()? null : filter);
        holder.binding.name.setText(category.getName());
        holder.binding.name.setSelected(true);
    }
}
