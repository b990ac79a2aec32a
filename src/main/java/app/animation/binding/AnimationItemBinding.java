/*
 * Exposes four typed views of an animation list item: a root constraint layout, an image, a Lottie
 * animation and a caption text. A concrete subclass looks the views up and passes them to the
 * constructor, which stores them once in final fields.
 */
package app.animation.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimationItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final TextView captionView;

    /**
     * The three leading arguments go unchanged to ViewDataBinding, and each view argument lands in
     * the field of the same name.
     */
    protected AnimationItemBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ImageView imageView, LottieAnimationView animationView, TextView captionView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.animationView = animationView;
        this.captionView = captionView;
    }
}
