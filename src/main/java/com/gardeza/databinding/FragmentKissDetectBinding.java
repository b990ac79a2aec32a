/*
 * Keeps the children of the fragment_kiss_detect layout: a LinearLayout root holding a title, a
 * subtitle and a RecyclerView. inflate builds the view tree and hands it to bind, which looks each
 * child up by id once and stores it in a final field. Callers then reach the views through those
 * fields without repeating the lookups.
 */
package com.gardeza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardeza.R;

/**
 * View binding of layout fragment_kiss_detect: the detect result and its stickers.
 */
public final class FragmentKissDetectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentKissDetectBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKissDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root the parent's layout params;
    // attaching is done separately by addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kiss_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKissDetectBinding bind(@NonNull View rootView) {
    TextView titleText = rootView.findViewById(R.id.titleText);
    TextView subtitleText = rootView.findViewById(R.id.subtitleText);
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new FragmentKissDetectBinding((LinearLayout) rootView, titleText, subtitleText, recyclerView);
  }
}
