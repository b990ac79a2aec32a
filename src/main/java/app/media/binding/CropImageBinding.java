/*
 * Abstract data-binding class for an image cropping screen. It holds final references to a
 * CropImageView, cancel and confirm buttons, four images for rotating and flipping, and top and
 * bottom toolbars. It declares no bound variables, and a subclass looks the views up and passes
 * them to the constructor.
 */
package app.media.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;

public abstract class CropImageBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final ImageView rotateLeftImage;

    @NonNull
    public final ImageView rotateRightImage;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageView flipHorizontalImage;

    @NonNull
    public final ImageView flipVerticalImage;

    @NonNull
    public final LinearLayoutCompat topToolbar;

    @NonNull
    public final LinearLayoutCompat bottomToolbar;

    @NonNull
    public final CropImageView cropView;

    /**
     * Arguments come in a fixed order: cancel, rotate left, rotate right, confirm, flip
     * horizontal, flip vertical, top toolbar, bottom toolbar, then crop view. A subclass must pass
     * them in exactly this order.
     */
    protected CropImageBinding(Object obj, View view, int i, Button button, ImageView imageView, ImageView imageView2, Button button2, ImageView imageView3, ImageView imageView4, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, CropImageView cropImageView) {
        super(obj, view, i);
        this.cancelButton = button;
        this.rotateLeftImage = imageView;
        this.rotateRightImage = imageView2;
        this.confirmButton = button2;
        this.flipHorizontalImage = imageView3;
        this.flipVerticalImage = imageView4;
        this.topToolbar = linearLayoutCompat;
        this.bottomToolbar = linearLayoutCompat2;
        this.cropView = cropImageView;
    }

}
