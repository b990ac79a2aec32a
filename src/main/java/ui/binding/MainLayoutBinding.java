/*
 * View binding for the main layout. It inflates or receives a root RelativeLayout, resolves
 * seventeen required child views by resource ID and keeps them with the root in final fields. Both
 * inflate overloads end in bind, whose nested checks look views up in a fixed order. They stop at
 * the first missing view and throw with that view's resource name. The bottomBar field is not
 * looked up at all; it is the root view itself, so the binding exposes the root twice.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.richpath.RichPathView;

import res.IdRes;
import res.LayoutIds;

/**
 * Holds only final references, so a binding always points at the views found when bind ran.
 */
public final class MainLayoutBinding implements ViewBinding {

    /**
     * Root view returned by getRoot; the same object is also stored in bottomBar.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Bound from IdRes.mainTitle, the first lookup in bind.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Bound from IdRes.mainCard; checked only after titleView is found.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView iconView2;

    @NonNull
    public final ImageView iconView3;

    /**
     * Bound from IdRes.pathView1; the first of four RichPathView fields filled in sequence.
     */
    @NonNull
    public final RichPathView pathView1;

    @NonNull
    public final RichPathView pathView2;

    @NonNull
    public final RichPathView pathView3;

    @NonNull
    public final RichPathView pathView4;

    /**
     * Bound from IdRes.iconView4, looked up after the four path views rather than with the other
     * icons.
     */
    @NonNull
    public final ImageView iconView4;

    /**
     * Bound from IdRes.contentLayout; the view at that ID must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Bound from IdRes.linearContainer, checked after frameContainer.
     */
    @NonNull
    public final LinearLayout linearContainer;

    /**
     * Bound from IdRes.headerLayout; the last view looked up before bottomBar is taken from the
     * root.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Not found by ID: bind assigns the root view itself here, so it is the same object as getRoot
     * and never triggers the missing-view exception.
     */
    @NonNull
    public final RelativeLayout bottomBar;

    /**
     * Bound from IdRes.segmentTabs; the first lookup after bottomBar is assigned.
     */
    @NonNull
    public final SegmentTabLayout segmentTabs;

    @NonNull
    public final SegmentTabLayout segmentTabs2;

    /**
     * Bound from IdRes.titleText, the last lookup; titleView, despite its name, comes from
     * IdRes.mainTitle instead.
     */
    @NonNull
    public final TextView footerTitle;

    /**
     * Arguments arrive in bind's lookup order and are stored unchanged; bind guarantees none is
     * null.
     */
    private MainLayoutBinding(@NonNull RelativeLayout root,
                               @NonNull TextView titleView,
                               @NonNull CardView cardView,
                               @NonNull ImageView iconView,
                               @NonNull ImageView iconView2,
                               @NonNull ImageView iconView3,
                               @NonNull RichPathView pathView1,
                               @NonNull RichPathView pathView2,
                               @NonNull RichPathView pathView3,
                               @NonNull RichPathView pathView4,
                               @NonNull ImageView iconView4,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull FrameLayout frameContainer,
                               @NonNull LinearLayout linearContainer,
                               @NonNull RelativeLayout headerLayout,
                               @NonNull RelativeLayout bottomBar,
                               @NonNull SegmentTabLayout segmentTabs,
                               @NonNull SegmentTabLayout segmentTabs2,
                               @NonNull TextView footerTitle) {
        // Assignment only; no view is re-checked or altered here.
        this.root = root;
        this.titleView = titleView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.iconView2 = iconView2;
        this.iconView3 = iconView3;
        this.pathView1 = pathView1;
        this.pathView2 = pathView2;
        this.pathView3 = pathView3;
        this.pathView4 = pathView4;
        this.iconView4 = iconView4;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.headerLayout = headerLayout;
        this.bottomBar = bottomBar;
        this.segmentTabs = segmentTabs;
        this.segmentTabs2 = segmentTabs2;
        this.footerTitle = footerTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the view is added to parent by hand only when attachToParent
        // is true, which then requires a non-null parent.
        View view = inflater.inflate(LayoutIds.mainLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Any missing child surfaces here as the NullPointerException thrown by bind.
        return bind(view);
    }

    @NonNull
    public static MainLayoutBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so if a check fails the exception
        // below names that view; e.g. if iconView3 is absent, id is IdRes.iconView3 when control
        // falls through.
        int id = IdRes.mainTitle;
        // findChildViewById returns null when no matching view is found, which starts the
        // fall-through to the throw.
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = IdRes.mainCard;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = IdRes.iconView;
                ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                if (iconView != null) {
                    id = IdRes.iconView2;
                    ImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
                    if (iconView2 != null) {
                        id = IdRes.iconView3;
                        ImageView iconView3 = ViewBindings.findChildViewById(rootView, id);
                        if (iconView3 != null) {
                            // The four RichPathView lookups run in numeric order, so a missing
                            // pathView2 is reported even if pathView3 is missing too.
                            id = IdRes.pathView1;
                            RichPathView pathView1 = ViewBindings.findChildViewById(rootView, id);
                            if (pathView1 != null) {
                                id = IdRes.pathView2;
                                RichPathView pathView2 = ViewBindings.findChildViewById(rootView, id);
                                if (pathView2 != null) {
                                    id = IdRes.pathView3;
                                    RichPathView pathView3 = ViewBindings.findChildViewById(rootView, id);
                                    if (pathView3 != null) {
                                        id = IdRes.pathView4;
                                        RichPathView pathView4 = ViewBindings.findChildViewById(rootView, id);
                                        if (pathView4 != null) {
                                            id = IdRes.iconView4;
                                            ImageView iconView4 = ViewBindings.findChildViewById(rootView, id);
                                            if (iconView4 != null) {
                                                // Each container must have the class its variable
                                                // expects; a view of another class under this ID
                                                // fails with ClassCastException rather than the
                                                // missing-view error.
                                                id = IdRes.contentLayout;
                                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (contentLayout != null) {
                                                    id = IdRes.frameContainer;
                                                    FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (frameContainer != null) {
                                                        id = IdRes.linearContainer;
                                                        LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
                                                        if (linearContainer != null) {
                                                            id = IdRes.headerLayout;
                                                            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (headerLayout != null) {
                                                                // bottomBar reuses rootView rather than a lookup, so
                                                                // this step cannot fail and id still holds
                                                                // IdRes.headerLayout here.
                                                                RelativeLayout bottomBar = (RelativeLayout) rootView;
                                                                id = IdRes.segmentTabs;
                                                                SegmentTabLayout segmentTabs = ViewBindings.findChildViewById(rootView, id);
                                                                if (segmentTabs != null) {
                                                                    id = IdRes.segmentTabs2;
                                                                    SegmentTabLayout segmentTabs2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (segmentTabs2 != null) {
                                                                        // Final required view; only when it is found does
                                                                        // bind build the binding.
                                                                        id = IdRes.titleText;
                                                                        TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
                                                                        if (footerTitle != null) {
                                                                            // rootView is cast to RelativeLayout here for root
                                                                            // and earlier for bottomBar; a root of another type
                                                                            // fails with ClassCastException at that earlier
                                                                            // cast.
                                                                            return new MainLayoutBinding(
                                                                                    (RelativeLayout) rootView,
                                                                                    titleView,
                                                                                    cardView,
                                                                                    iconView,
                                                                                    iconView2,
                                                                                    iconView3,
                                                                                    pathView1,
                                                                                    pathView2,
                                                                                    pathView3,
                                                                                    pathView4,
                                                                                    iconView4,
                                                                                    contentLayout,
                                                                                    frameContainer,
                                                                                    linearContainer,
                                                                                    headerLayout,
                                                                                    bottomBar,
                                                                                    segmentTabs,
                                                                                    segmentTabs2,
                                                                                    footerTitle);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup returns null; getResourceName turns the numeric id into a
        // readable resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id));
    }
}
