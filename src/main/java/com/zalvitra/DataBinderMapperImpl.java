/*
 * Maps layout ids to this module's generated data-binding classes; the only layout is the call
 * screen. getLayoutId turns a root view's tag into its layout id. getDataBinder checks that tag
 * and builds CallScreenBindingImpl. collectDependencies names the mappers of other modules, which
 * handle their own layouts.
 */
package com.zalvitra;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.call.binding.CallScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.CallLayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local index must be above zero, because SparseIntArray.get returns 0 for an unknown layout
   * id.
   */
  private static final int LAYOUT_CCCALLSCREEN = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(CallLayoutIds.callScreen, LAYOUT_CCCALLSCREEN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.lanvotor.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id maps to 0, so the check below fails and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CCCALLSCREEN: {
          // For this known layout the tag must be exactly layout/cc_callscreen_0; any other tag
          // throws instead of returning null.
          if ("layout/cc_callscreen_0".equals(tag)) {
            return new CallScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cc_callscreen is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // No layout here binds several root views, so this returns null unless the first view lacks a
    // tag, which throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.tagIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The tag map sits in a nested class, so it is built only when getLayoutId first touches it.
   */
  private static class LayoutTagMap {

    static final HashMap<String, Integer> tagIds = new HashMap<String, Integer>(1);

    static {
      tagIds.put("layout/cc_callscreen_0", CallLayoutIds.callScreen);
    }
  }
}
