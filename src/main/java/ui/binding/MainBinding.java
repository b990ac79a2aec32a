/*
 * Holds typed references to the views of the edge lighting main screen. The two inflate overloads
 * end in bind, which casts the root to FrameLayout and runs the private constructor. That
 * constructor fetches every child view through find, which throws on the first missing id. A
 * caller either gets a binding with every field set or an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavo.view.EdgeView;
import com.google.android.material.tabs.TabLayout;
import com.selvevik.allinone.android2023.R;

/**
 * View binding of the edge lighting main screen (layout main): the root and the views the screen
 * uses, each checked in bind.
 */
public final class MainBinding implements ViewBinding {

    /** The root, which is also the view with id rootLayout. */
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * The lookup's unchecked cast is the only check that R.id.edgePreview is an EdgeView; another
     * view class fails on assignment.
     */
    @NonNull
    public final EdgeView edgePreview;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView customEdgeButton;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Two separate RecyclerViews, one per list; the binding sets no adapter or layout manager on
     * either.
     */
    @NonNull
    public final RecyclerView colorList;

    @NonNull
    public final RecyclerView wallpaperList;

    /**
     * Edge and image each have a plain and a themed switch, four separate views with their own
     * ids.
     */
    @NonNull
    public final SwitchCompat edgeSwitch;

    @NonNull
    public final SwitchCompat edgeSwitchThemed;

    @NonNull
    public final SwitchCompat imageSwitch;

    @NonNull
    public final SwitchCompat imageSwitchThemed;

    /**
     * The two settings containers are distinct LinearLayouts; the binding itself changes none of
     * their visibility.
     */
    @NonNull
    public final LinearLayout edgeSettings;

    @NonNull
    public final LinearLayout imageSettings;

    @NonNull
    public final TextView pickImageButton;

    /**
     * label1 to label21 are looked up one by one like every other field; the binding only stores
     * them.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    @NonNull
    public final TextView label7;

    @NonNull
    public final TextView label8;

    @NonNull
    public final TextView label9;

    @NonNull
    public final TextView label10;

    @NonNull
    public final TextView label11;

    @NonNull
    public final TextView label12;

    @NonNull
    public final TextView label13;

    @NonNull
    public final TextView label14;

    @NonNull
    public final TextView label15;

    @NonNull
    public final TextView label16;

    @NonNull
    public final TextView label17;

    @NonNull
    public final TextView label18;

    @NonNull
    public final TextView label19;

    @NonNull
    public final TextView label20;

    @NonNull
    public final TextView label21;

    /**
     * Cards, sections and panels are all LinearLayouts found by id; the binding does not check how
     * they nest.
     */
    @NonNull
    public final LinearLayout card1;

    @NonNull
    public final LinearLayout card2;

    @NonNull
    public final LinearLayout section1;

    @NonNull
    public final LinearLayout section2;

    @NonNull
    public final LinearLayout section3;

    @NonNull
    public final LinearLayout section4;

    @NonNull
    public final LinearLayout panel1;

    @NonNull
    public final LinearLayout panel2;

    @NonNull
    public final LinearLayout panel3;

    @NonNull
    public final LinearLayout panel4;

    @NonNull
    public final LinearLayout panel5;

    /**
     * The fourteen seek bars are stored as found; their ranges and starting progress come from the
     * layout, not from here.
     */
    @NonNull
    public final SeekBar cycleSpeedSeekBar;

    @NonNull
    public final SeekBar borderSizeSeekBar;

    @NonNull
    public final SeekBar borderSizeLockScreenSeekBar;

    @NonNull
    public final SeekBar radiusBottomSeekBar;

    @NonNull
    public final SeekBar radiusTopSeekBar;

    @NonNull
    public final SeekBar notchWidthSeekBar;

    @NonNull
    public final SeekBar notchHeightSeekBar;

    @NonNull
    public final SeekBar notchRadiusTopSeekBar;

    @NonNull
    public final SeekBar notchRadiusBottomSeekBar;

    @NonNull
    public final SeekBar notchFullnessBottomSeekBar;

    @NonNull
    public final SeekBar imageVisibilityLockedSeekBar;

    @NonNull
    public final SeekBar imageVisibilityUnlockedSeekBar;

    @NonNull
    public final SeekBar imageDesaturationLockedSeekBar;

    @NonNull
    public final SeekBar imageDesaturationUnlockedSeekBar;

    /**
     * A missing id anywhere in this list throws from find, so no partly filled binding is
     * returned.
     */
    private MainBinding(@NonNull FrameLayout rootView) {
        // The root is stored as passed in; it is not searched for among its own children.
        rootLayout = rootView;
        edgePreview = find(rootView, R.id.edgePreview);
        backButton = find(rootView, R.id.backButton);
        customEdgeButton = find(rootView, R.id.customEdgeButton);
        tabLayout = find(rootView, R.id.tabLayout);
        colorList = find(rootView, R.id.colorList);
        wallpaperList = find(rootView, R.id.wallpaperList);
        edgeSwitch = find(rootView, R.id.edgeSwitch);
        edgeSwitchThemed = find(rootView, R.id.edgeSwitchThemed);
        imageSwitch = find(rootView, R.id.imageSwitch);
        imageSwitchThemed = find(rootView, R.id.imageSwitchThemed);
        edgeSettings = find(rootView, R.id.edgeSettings);
        imageSettings = find(rootView, R.id.imageSettings);
        pickImageButton = find(rootView, R.id.pickImageButton);
        label1 = find(rootView, R.id.label1);
        label2 = find(rootView, R.id.label2);
        label3 = find(rootView, R.id.label3);
        label4 = find(rootView, R.id.label4);
        label5 = find(rootView, R.id.label5);
        label6 = find(rootView, R.id.label6);
        label7 = find(rootView, R.id.label7);
        label8 = find(rootView, R.id.label8);
        label9 = find(rootView, R.id.label9);
        label10 = find(rootView, R.id.label10);
        label11 = find(rootView, R.id.label11);
        label12 = find(rootView, R.id.label12);
        label13 = find(rootView, R.id.label13);
        label14 = find(rootView, R.id.label14);
        label15 = find(rootView, R.id.label15);
        label16 = find(rootView, R.id.label16);
        label17 = find(rootView, R.id.label17);
        label18 = find(rootView, R.id.label18);
        label19 = find(rootView, R.id.label19);
        label20 = find(rootView, R.id.label20);
        label21 = find(rootView, R.id.label21);
        card1 = find(rootView, R.id.card1);
        card2 = find(rootView, R.id.card2);
        section1 = find(rootView, R.id.section1);
        section2 = find(rootView, R.id.section2);
        section3 = find(rootView, R.id.section3);
        section4 = find(rootView, R.id.section4);
        panel1 = find(rootView, R.id.panel1);
        panel2 = find(rootView, R.id.panel2);
        panel3 = find(rootView, R.id.panel3);
        panel4 = find(rootView, R.id.panel4);
        panel5 = find(rootView, R.id.panel5);
        cycleSpeedSeekBar = find(rootView, R.id.cycleSpeedSeekBar);
        borderSizeSeekBar = find(rootView, R.id.borderSizeSeekBar);
        borderSizeLockScreenSeekBar = find(rootView, R.id.borderSizeLockScreenSeekBar);
        radiusBottomSeekBar = find(rootView, R.id.radiusBottomSeekBar);
        radiusTopSeekBar = find(rootView, R.id.radiusTopSeekBar);
        notchWidthSeekBar = find(rootView, R.id.notchWidthSeekBar);
        notchHeightSeekBar = find(rootView, R.id.notchHeightSeekBar);
        notchRadiusTopSeekBar = find(rootView, R.id.notchRadiusTopSeekBar);
        notchRadiusBottomSeekBar = find(rootView, R.id.notchRadiusBottomSeekBar);
        notchFullnessBottomSeekBar = find(rootView, R.id.notchFullnessBottomSeekBar);
        imageVisibilityLockedSeekBar = find(rootView, R.id.imageVisibilityLockedSeekBar);
        imageVisibilityUnlockedSeekBar = find(rootView, R.id.imageVisibilityUnlockedSeekBar);
        imageDesaturationLockedSeekBar = find(rootView, R.id.imageDesaturationLockedSeekBar);
        imageDesaturationUnlockedSeekBar = find(rootView, R.id.imageDesaturationUnlockedSeekBar);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is left
     * unattached.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand; attachToParent true needs a non-null parent
        // or addView throws.
        View view = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        return new MainBinding((FrameLayout) rootView);
    }

    /**
     * Generic so that each field gets its own type; the cast is unchecked and fails only at the
     * assignment.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
