/*
 * Lists selectable themes where each row carries both a dark and a light layout and only one is
 * shown, according to AppConfig.themeEnabled. Both layouts receive the theme's label and icon, and
 * a tap passes that theme to the listener given at construction.
 */
package callscreen.adapter;

import callbacks.Callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binding.ThemeItemBinding;

import com.zalvitra.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelectorAdapter extends RecyclerView.Adapter<ThemeSelectorAdapter.ThemeViewHolder> {
    private final List<AppConfig.Theme> items;
    private final Callback<AppConfig.Theme> selectListener;

    public ThemeSelectorAdapter(List<AppConfig.Theme> items, Callback<AppConfig.Theme> selectListener) {
        this.selectListener = selectListener;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing; a
        // non-null list is stored by reference.
        this.items = items==null? new ArrayList<>() : items;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        AppConfig.Theme theme = items.get(position);
        Context context = holder.itemView.getContext();
        // The listener is not null-checked here; it must be supplied at construction.
        holder.itemView.setOnClickListener(v -> selectListener.accept(theme));
        // Exactly one of the two layouts is visible; both visibilities are set on every bind so a
        // recycled row follows the current theme flag.
        holder.binding.darkLayout.getRoot().setVisibility(AppConfig.themeEnabled? View.VISIBLE : View.GONE);
        holder.binding.lightLayout.getRoot().setVisibility(!AppConfig.themeEnabled? View.VISIBLE : View.GONE);
        // Both layouts are filled whichever one is visible, so no later bind is needed when the
        // theme flag changes.
        holder.binding.darkLayout.label.setText(theme.getLabel());
        holder.binding.lightLayout.label.setText(theme.getLabel());
        holder.binding.darkLayout.icon.setImageResource(theme.getIconRes());
        holder.binding.lightLayout.icon.setImageResource(theme.getIconRes());
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(ThemeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        ThemeItemBinding binding;
        public ThemeViewHolder(@NonNull ThemeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
