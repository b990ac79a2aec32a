/*
 * Renders a fixed twelve-key phone dial pad and reports each tapped key's character to one
 * listener. Keys are bound from a list of digit and letters pairs, and the light theme overrides
 * the text colour of both labels.
 */
package callscreen.adapter;

import callbacks.Callback;
import androidx.core.util.Pair;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binding.DialpadKeyBinding;

import com.zalvitra.AppConfig;

import java.util.Arrays;
import java.util.List;

public class DialpadAdapter extends RecyclerView.Adapter<DialpadAdapter.DialpadViewHolder> {
    private Callback<Character> keyListener;
    /**
     * Twelve entries in display order, 1 to 9 then star, 0 and hash; keys without letters hold an
     * empty string so a recycled view's letters text is cleared.
     */
    private final List<Pair<Character,String>> keys = Arrays.asList(
            new Pair<>('1', ""),
            new Pair<>('2', "ABC"),
            new Pair<>('3', "DEF"),
            new Pair<>('4', "GHI"),
            new Pair<>('5', "JKL"),
            new Pair<>('6', "MNO"),
            new Pair<>('7', "PRS"),
            new Pair<>('8', "TUV"),
            new Pair<>('9', "WXYZ"),
            new Pair<>('*', ""),
            new Pair<>('0', ""),
            new Pair<>('#', "")

    );

    @Override
    public void onBindViewHolder(@NonNull DialpadViewHolder holder, int position) {
        Pair<Character,String> key = keys.get(position);
        // Only the character is sent, for example '5' for the JKL key; keyListener is expected to
        // be set before a key is tapped.
        holder.itemView.setOnClickListener(v -> keyListener.accept(key.first));
        // With themeEnabled the layout's own text colours are left in place; otherwise both labels
        // are recoloured.
        if (!AppConfig.themeEnabled) {
            holder.binding.digit.setTextColor(Color.parseColor("#1E2E27"));
            holder.binding.letters.setTextColor(Color.parseColor("#1E2E27"));
        }
        holder.binding.digit.setText(String.valueOf(key.first));
        holder.binding.letters.setText(key.second);
    }

    @NonNull
    @Override
    public DialpadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialpadViewHolder(DialpadKeyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setKeyListener(Callback<Character> keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getItemCount() {
        // Always twelve, since the key list is fixed.
        return keys.size();
    }

    static class DialpadViewHolder extends RecyclerView.ViewHolder {
        DialpadKeyBinding binding;
        public DialpadViewHolder(@NonNull DialpadKeyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
