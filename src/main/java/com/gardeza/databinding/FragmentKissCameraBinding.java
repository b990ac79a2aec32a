/*
 * Holds the five child views of the kiss camera layout, each looked up once by id in bind. inflate
 * builds the layout and hands its root to bind. The root itself is kept private and is reachable
 * only through getRoot, typed as FrameLayout.
 */
package com.gardeza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.camera.view.PreviewView;
import com.gardeza.view.GraphicOverlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardeza.R;

/**
 * View binding of layout fragment_kiss_camera: the kiss camera's preview, sticker and countdown.
 */
public final class FragmentKissCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final ImageView imageKiss;

  @NonNull
  public final TextView textKissDetected;

  @NonNull
  public final TextView textSecond;

  /**
   * Reached only through bind. The final fields keep the same views for the binding's whole life.
   */
  private FragmentKissCameraBinding(@NonNull FrameLayout rootView, @NonNull PreviewView previewView, @NonNull GraphicOverlay graphicOverlay, @NonNull ImageView imageKiss, @NonNull TextView textKissDetected, @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.graphicOverlay = graphicOverlay;
    this.imageKiss = imageKiss;
    this.textKissDetected = textKissDetected;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKissCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the parent only lends layout params. The view is added to the
    // parent afterwards, only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kiss_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKissCameraBinding bind(@NonNull View rootView) {
    // Each child is looked up by id inside rootView's own subtree.
    PreviewView previewView = rootView.findViewById(R.id.previewView);
    GraphicOverlay graphicOverlay = rootView.findViewById(R.id.graphicOverlay);
    ImageView imageKiss = rootView.findViewById(R.id.imageKiss);
    TextView textKissDetected = rootView.findViewById(R.id.textKissDetected);
    TextView textSecond = rootView.findViewById(R.id.textSecond);
    // The cast requires the layout's top-level element to be a FrameLayout. Any other root throws
    // ClassCastException here.
    return new FragmentKissCameraBinding((FrameLayout) rootView, previewView, graphicOverlay, imageKiss, textKissDetected, textSecond);
  }
}
