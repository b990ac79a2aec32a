/*
 * View binding for an item layout whose root is a LinearLayoutCompat holding four images and three
 * text views. inflate() inflates the layout detached and adds it to the parent only on request,
 * then bind() looks up each required child by id in a fixed order. bind() returns a binding only
 * when every child is found; otherwise it throws a NullPointerException naming the first id that
 * was missing. Unlike the data-binding classes here, it keeps no dirty state and never rebinds.
 */
package app.media.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ImageTextItemBinding implements ViewBinding {

    /**
     * Returned by getRoot(). bind() casts the view it is given to this type, so the layout's root
     * must be a LinearLayoutCompat.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    private ImageTextItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * inflate() is called with false so it returns the item root rather than the parent, which is
     * the view bind() must search. The parent still supplies the layout params, and addView()
     * attaches the root afterwards when attachToParent is set.
     */
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageTextItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after any break it names the view that was not found.
        int id;
        // The labeled block sends every failed lookup straight to the error path below; only a
        // complete set of views returns from inside it.
        missingId: {
            id = ViewIds.iconOne;
            // findChildViewById searches below rootView, and a null result at any step stops the
            // lookups that follow.
            ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne != null) {
                id = ViewIds.iconTwo;
                ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconTwo != null) {
                    id = ViewIds.cancelButton;
                    ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconThree != null) {
                        id = ViewIds.iconFour;
                        ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconFour != null) {
                            id = ViewIds.labelOne;
                            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (labelOne != null) {
                                id = ViewIds.labelTwo;
                                TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (labelTwo != null) {
                                    id = ViewIds.labelThree;
                                    TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (labelThree != null) {
                                        // All seven views were found, and the cast fails with
                                        // ClassCastException if the root is another type.
                                        return new ImageTextItemBinding((LinearLayoutCompat) rootView,
                                                iconOne, iconTwo, iconThree, iconFour,
                                                labelOne, labelTwo, labelThree);
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // Example: if the second image is absent, id still equals ViewIds.iconTwo at this point,
        // and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a binding with a null view field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
