/*
 * Shared base for RecyclerView lists that use one selectable row layout: it holds the item list
 * and a selected index, inflates every row from the list item binding, and delegates filling each
 * row to the subclass's bindItem. Callers replace data through updateItems, which redraws all
 * rows, and register a selectionListener that subclasses invoke with the chosen index and item.
 */
package callscreen.adapter;

import callbacks.Callback;
import androidx.core.util.Pair;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binding.ListItemBinding;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.BaseViewHolder> {

    public List<T> items = new ArrayList<>();
    /**
     * Index of the highlighted row; subclasses compare it with each holder's position and skip
     * refreshing it when it is negative.
     */
    public int selectedPosition;

    public BaseListAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Callback<Pair<Integer, T>> selectionListener;

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Package-private hook called for every bind; implementations are expected to set the click
     * handler and all visual state because holders are recycled.
     */
    abstract void bindItem(@NonNull BaseViewHolder holder, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setSelectionListener(Callback<Pair<Integer, T>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the given list reference as is rather than copying it, and redraws every row because
     * no per-item difference is computed.
     */
    public void updateItems(Integer selectedPosition, List<T> items) {
        this.selectedPosition = selectedPosition;
        this.items = items;
        notifyDataSetChanged();
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        ListItemBinding binding;
        public BaseViewHolder(@NonNull ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
