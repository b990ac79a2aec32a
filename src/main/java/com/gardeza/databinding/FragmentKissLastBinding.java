/*
 * Keeps the children of the fragment_kiss_last layout: a LinearLayout root with one ImageView and
 * three buttons. inflate builds the tree and passes it to bind, which finds each child by id and
 * stores it in a final field. The three button ids are the same ones HomeConstants exposes as
 * shareButton, saveButton and backButton.
 */
package com.gardeza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardeza.R;

/**
 * View binding of layout fragment_kiss_last: the chosen sticker and its buttons.
 */
public final class FragmentKissLastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonBack;

  private FragmentKissLastBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull Button buttonShare, @NonNull Button buttonSave, @NonNull Button buttonBack) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.buttonShare = buttonShare;
    this.buttonSave = buttonSave;
    this.buttonBack = buttonBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKissLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take the parent's layout params; the
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_kiss_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKissLastBinding bind(@NonNull View rootView) {
    ImageView imageView = rootView.findViewById(R.id.imageView);
    Button buttonShare = rootView.findViewById(R.id.buttonShare);
    Button buttonSave = rootView.findViewById(R.id.buttonSave);
    Button buttonBack = rootView.findViewById(R.id.buttonBack);
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentKissLastBinding((LinearLayout) rootView, imageView, buttonShare, buttonSave, buttonBack);
  }
}
