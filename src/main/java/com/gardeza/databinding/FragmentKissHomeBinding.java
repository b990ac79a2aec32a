/*
 * Wraps the fragment_kiss_home layout: a FrameLayout root and the one RecyclerView inside it. bind
 * finds the list by id and stores it, and inflate creates the view tree before delegating to bind.
 */
package com.gardeza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gardeza.R;

/**
 * View binding of layout fragment_kiss_home: the kiss module's home list.
 */
public final class FragmentKissHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentKissHomeBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKissHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; the root joins it through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kiss_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKissHomeBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    // Binding a view whose root is not a FrameLayout throws ClassCastException at this cast.
    return new FragmentKissHomeBinding((FrameLayout) rootView, recyclerView);
  }
}
