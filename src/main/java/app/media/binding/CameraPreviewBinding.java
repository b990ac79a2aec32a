/*
 * Abstract data-binding class for a camera preview screen that holds final references to six
 * views: two images, a title, a frame, a CameraX PreviewView and a status text. It declares no
 * bound variables, and a subclass finds the views and passes them in.
 */
package app.media.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

public abstract class CameraPreviewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final TextView statusText;

    /**
     * Each view is stored in the order it is passed, so a subclass must pass them as left image,
     * right image, title, frame, preview, then status.
     */
    protected CameraPreviewBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, AppCompatTextView appCompatTextView, FrameLayout frameLayout, PreviewView previewView, TextView textView) {
        super(obj, view, i);
        this.leftImage = imageView;
        this.rightImage = imageView2;
        this.titleText = appCompatTextView;
        this.previewFrame = frameLayout;
        this.previewView = previewView;
        this.statusText = textView;
    }

}
