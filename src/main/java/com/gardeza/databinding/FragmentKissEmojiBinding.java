/*
 * Keeps the RecyclerView of the fragment_kiss_emoji layout together with its FrameLayout root.
 * inflate builds the tree and passes it to bind, which finds the list by id once and stores it in
 * a final field.
 */
package com.gardeza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardeza.R;

/**
 * View binding of layout fragment_kiss_emoji: the lip emoji list.
 */
public final class FragmentKissEmojiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentKissEmojiBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKissEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent here supplies the root's layout params without attaching it; addView
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kiss_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKissEmojiBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new FragmentKissEmojiBinding((FrameLayout) rootView, recyclerView);
  }
}
