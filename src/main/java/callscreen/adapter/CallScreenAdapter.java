/*
 * Fills call screen cards through a diffing adapter keyed by CallScreen.CALLBACK: each card shows
 * the screen's thumbnail, a title, subtitle and image picked by position, and either a reward
 * badge or a status icon. The default screen id and the set of user screen ids are taken from
 * CallScreenPrefs once, in the constructor. setRewardedEnabled and setExcludedUrls redraw all
 * cards, and a tap hands the screen, its final reward state and its position to the click
 * listener.
 */
package callscreen.adapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import res.R;

import binding.CallScreenItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvitra.AppConfig;
import com.zalvitra.model.CallScreen;
import com.zalvitra.util.CallScreenPrefs;
import com.zalvitra.util.ShimmerPlaceholder;

import imaging.LoadOptions;

import java.util.HashSet;
import java.util.List;

import list.DiffAdapter;

public class CallScreenAdapter extends DiffAdapter<CallScreen, CallScreenAdapter.CallScreenViewHolder> {

    private OnScreenClickListener clickListener;
    /**
     * URLs whose screens never show the reward badge even when marked rewarded; while null,
     * nothing is excluded.
     */
    private List<String> excludedUrls;
    private boolean rewardedEnabled = false;
    private final String currentId;
    private final HashSet<String> seenIds;
    /**
     * Card labels and preset images cycle through these six entries by adapter position,
     * independent of the screen data.
     */
    public static final Preset[] presets = {
            new Preset(R.string.classic_iphone_title,R.string.classic_iphone_subtitle,R.drawable.classic_iphone),
            new Preset(R.string.circle_title,R.string.circle_subtitle,R.drawable.circle_light),
            new Preset(R.string.square_title,R.string.square_subtitle,R.drawable.square_light),
            new Preset(R.string.halo_title,R.string.halo_subtitle,R.drawable.square_galaxy),
            new Preset(R.string.vintage_title,R.string.vintage_subtitle,R.drawable.circle_vintage),
            new Preset(R.string.sapphire_title,R.string.sapphire_subtitle,R.drawable.square_vintage)
    };

    public CallScreenAdapter() {
        super(CallScreen.CALLBACK);
        currentId = CallScreenPrefs.getDefaultScreenId();
        seenIds = CallScreenPrefs.getUserScreenIds();
    }

    @Override
    public void onBindViewHolder(@NonNull CallScreenViewHolder holder, int position) {
        CallScreen callScreen = getItem(position);
        CallScreenItemBinding binding = holder.binding;
        Glide.with(holder.itemView.getContext()).load(callScreen.getThumbnail()).placeholder(ShimmerPlaceholder.createShimmer()).error(ShimmerPlaceholder.createShimmer())
                .apply(
                        LoadOptions.forTransform(new RoundedCorners(5))
                ).into(binding.thumbnail);

        // Position modulo six picks the preset, so position 7 gets presets[1], the circle entry,
        // and the pattern repeats every six cards.
        Preset preset = presets[position % presets.length];
        binding.title.setText(preset.titleRes);
        binding.subtitle.setText(preset.subtitleRes);
        Glide.with(holder.itemView.getContext()).load(preset.imageRes).placeholder(ShimmerPlaceholder.createShimmer()).error(ShimmerPlaceholder.createShimmer())
                .apply(
                        LoadOptions.forTransform(new RoundedCorners(500))
                ).into(binding.presetImage);


        String id = callScreen.getIdForFile();
        boolean current = id.equals(currentId);
        boolean seen = seenIds.contains(id);
        // The reward badge shows only when rewarded screens are enabled and the URL is not excluded
        boolean reward = rewardedEnabled && callScreen.getRewarded()!=null && callScreen.getRewarded();
        // Exclusion overrides the rewarded flag; the null check lets excludedUrls stay unset.
        if (excludedUrls!=null && excludedUrls.contains(callScreen.getUrl())) {
            reward = false;
        }
        binding.rewardBadge.setVisibility(reward? View.VISIBLE : View.GONE);
        // Current or already used screens show a status icon instead of the reward badge
        if (current || seen) {
            binding.statusIcon.setVisibility(View.VISIBLE);
            binding.rewardBadge.setVisibility(View.GONE);
            // A current screen gets the now timer icon and a seen one the done icon, each in its
            // dark or light variant according to AppConfig.themeEnabled.
            Glide.with(holder.itemView.getContext())
                    .load(current ? AppConfig.themeEnabled? R.drawable.ic_now_timer:R.drawable.ic_now_timer_light : AppConfig.themeEnabled? R.drawable.ic_done_timer:R.drawable.ic_done_timer_light)
                    .placeholder(ShimmerPlaceholder.createShimmer()).error(ShimmerPlaceholder.createShimmer())
                    .into(binding.statusIcon);
        }
        else {
            binding.statusIcon.setVisibility(View.GONE);
        }
        // Derives the reward flag again from the badge's final visibility, so a current or seen
        // screen reports false to the listener even if it is marked rewarded.
        reward = binding.rewardBadge.getVisibility()==View.VISIBLE && rewardedEnabled;
        // Copied into an effectively final variable so the click lambda can capture it.
        boolean finalReward = reward;
        // clickListener is expected to be set before a card is tapped; the position passed is the
        // one captured at bind time.
        holder.itemView.setOnClickListener(v -> clickListener.onScreenClick(callScreen, finalReward, position));
    }

    @NonNull
    @Override
    public CallScreenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CallScreenViewHolder(
                CallScreenItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        );
    }

    public void setClickListener(OnScreenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every card is redrawn because both the badge and the reward value given on click depend on
     * this flag.
     */
    public void setRewardedEnabled(boolean enabled) {
        this.rewardedEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setExcludedUrls(List<String> excludedUrls) {
        this.excludedUrls = excludedUrls;
        notifyDataSetChanged();
    }

    public static class CallScreenViewHolder extends RecyclerView.ViewHolder {
        CallScreenItemBinding binding;
        public CallScreenViewHolder(@NonNull CallScreenItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnScreenClickListener {
        public void onScreenClick(CallScreen screen, boolean reward, int position);
    }

    /**
     * Holds the string and drawable resource ids for one preset card.
     */
    public static class Preset {
        public int titleRes, subtitleRes, imageRes;
        public Preset(int titleRes, int subtitleRes, int imageRes) {
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
            this.imageRes = imageRes;
        }
    }
}
