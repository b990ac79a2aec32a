/*
 * Resolves data-binding objects for fifteen layouts. A caller turns a root view's tag into a
 * layout resource id with getLayoutId, then passes that id to getDataBinder. getDataBinder maps
 * the id to a small internal index, checks that the view carries the exact expected tag and
 * constructs the matching binding class. Ids not listed here yield null, and collectDependencies
 * names two further mappers. The two lookup tables must stay in step: every tag in
 * InnerLayoutIdLookup has a layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to an index with its own
 * switch case.
 */
package com.valvimex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ads.emoji.LayoutIds;

import app.media.binding.AnimatedCardFrameBinding;
import app.media.binding.CameraPreviewBindingImpl;
import app.media.binding.CaptionBinding;
import app.media.binding.CropImageBindingImpl;
import app.media.binding.GalleryMediaItemBinding;
import app.media.binding.ListItemBindingImpl;
import app.media.binding.ListScreenContentBinding;
import app.media.binding.ModelListBindingImpl;
import app.media.binding.PlayerCardBindingImpl;
import app.media.binding.PlayerContentBinding;
import app.media.binding.PreviewItemBinding;
import app.media.binding.ProgressListBindingImpl;
import app.media.binding.RecyclerButtonBindingImpl;
import app.media.binding.TimelineEditorBindingImpl;
import app.media.binding.VideoPreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indices run from 1 to 15 and must stay positive, because SparseIntArray.get returns 0
   * for an unknown key and getDataBinder treats 0 as not found.
   */
  private static final int LAYOUT_ESFRAGMENTAUDIO = 1;

  private static final int LAYOUT_ESFRAGMENTAUDIOTRIM = 2;

  private static final int LAYOUT_ESFRAGMENTCAMERA = 3;

  private static final int LAYOUT_ESFRAGMENTCROP = 4;

  private static final int LAYOUT_ESFRAGMENTGALLERYAUDIO = 5;

  private static final int LAYOUT_ESFRAGMENTHOME = 6;

  private static final int LAYOUT_ESFRAGMENTMEDIA = 7;

  private static final int LAYOUT_ESFRAGMENTRESULT = 8;

  private static final int LAYOUT_ESFRAGMENTSAVESHARE = 9;

  private static final int LAYOUT_ESFRAGMENTTRIM = 10;

  private static final int LAYOUT_ESITEMAUDIOFILE = 11;

  private static final int LAYOUT_ESITEMGALLERYFILE = 12;

  private static final int LAYOUT_ESITEMMEDIAHEADER = 13;

  private static final int LAYOUT_ESITEMSAMPLE = 14;

  private static final int LAYOUT_ESNOITEMLAYOUT = 15;

  /**
   * Maps layout resource ids to those indices; the initial capacity of 15 matches the number of
   * entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each put pairs one layout id with one index; adding a layout needs a new constant, an entry
    // here, a switch case in getDataBinder and a tag in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_audio, LAYOUT_ESFRAGMENTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_audio_trim, LAYOUT_ESFRAGMENTAUDIOTRIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_camera, LAYOUT_ESFRAGMENTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_crop, LAYOUT_ESFRAGMENTCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_gallery_audio, LAYOUT_ESFRAGMENTGALLERYAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_home, LAYOUT_ESFRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_media, LAYOUT_ESFRAGMENTMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_result, LAYOUT_ESFRAGMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_save_share, LAYOUT_ESFRAGMENTSAVESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_fragment_trim, LAYOUT_ESFRAGMENTTRIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_item_audio_file, LAYOUT_ESITEMAUDIOFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_item_gallery_file, LAYOUT_ESITEMGALLERYFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_item_media_header, LAYOUT_ESITEMMEDIAHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_item_sample, LAYOUT_ESITEMSAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.es_no_item_layout, LAYOUT_ESNOITEMLAYOUT);
  }

  /**
   * Returns the base adapter mapper of the data-binding library and the mapper of the
   * com.github.lanvotor package, so layouts for which this class returns null can be resolved by
   * them when the mappers are combined.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.lanvotor.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds a binding for a single root view; returns null when the layout id is not one of the
   * fifteen listed, and throws when it is listed but the tag is absent or different.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips straight to the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout always needs a tag on its root view, since the tag comparison below is the
      // only check that the view matches the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the constant string, so a tag that is not a String simply fails
      // the match and reaches the IllegalArgumentException instead of throwing a
      // ClassCastException.
      switch(localizedLayoutId) {
        case  LAYOUT_ESFRAGMENTAUDIO: {
          // Example: the layout id es_fragment_audio gives index 1, and a root tag of
          // layout/es_fragment_audio_0 yields a ListScreenContentBinding; any other tag throws
          // with the received value in the message.
          if ("layout/es_fragment_audio_0".equals(tag)) {
            return new ListScreenContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTAUDIOTRIM: {
          if ("layout/es_fragment_audio_trim_0".equals(tag)) {
            return new PlayerContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_audio_trim is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTCAMERA: {
          if ("layout/es_fragment_camera_0".equals(tag)) {
            return new CameraPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTCROP: {
          if ("layout/es_fragment_crop_0".equals(tag)) {
            return new CropImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTGALLERYAUDIO: {
          if ("layout/es_fragment_gallery_audio_0".equals(tag)) {
            return new RecyclerButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_gallery_audio is invalid. Received: " + tag);
        }
        // The binding class does not follow the layout's name, e.g. es_fragment_home builds
        // ProgressListBindingImpl, so trace a layout's binding through this switch rather than by
        // name.
        case  LAYOUT_ESFRAGMENTHOME: {
          if ("layout/es_fragment_home_0".equals(tag)) {
            return new ProgressListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTMEDIA: {
          if ("layout/es_fragment_media_0".equals(tag)) {
            return new ModelListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTRESULT: {
          if ("layout/es_fragment_result_0".equals(tag)) {
            return new PlayerCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTSAVESHARE: {
          if ("layout/es_fragment_save_share_0".equals(tag)) {
            return new VideoPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_save_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ESFRAGMENTTRIM: {
          if ("layout/es_fragment_trim_0".equals(tag)) {
            return new TimelineEditorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_fragment_trim is invalid. Received: " + tag);
        }
        case  LAYOUT_ESITEMAUDIOFILE: {
          if ("layout/es_item_audio_file_0".equals(tag)) {
            return new ListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_item_audio_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ESITEMGALLERYFILE: {
          if ("layout/es_item_gallery_file_0".equals(tag)) {
            return new GalleryMediaItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_item_gallery_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ESITEMMEDIAHEADER: {
          if ("layout/es_item_media_header_0".equals(tag)) {
            return new PreviewItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_item_media_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ESITEMSAMPLE: {
          if ("layout/es_item_sample_0".equals(tag)) {
            return new AnimatedCardFrameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_item_sample is invalid. Received: " + tag);
        }
        case  LAYOUT_ESNOITEMLAYOUT: {
          if ("layout/es_no_item_layout_0".equals(tag)) {
            return new CaptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for es_no_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP; every listed index has a case
    // that either returns or throws.
    return null;
  }

  /**
   * Overload for bindings that span several root views; only the tag of views[0] is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] is read only when at least
    // one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a listed id a missing tag still throws, but no case here constructs a binding from
      // several views, so every other path ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag string into a layout resource id, or 0 for a null or unknown tag;
   * getDataBinder then maps that id through INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer from the map is unboxed only after the null check, so an unknown tag returns 0
    // instead of throwing a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Held in a nested class so the tag map is built on the first getLayoutId call rather than when
   * DataBinderMapperImpl itself is initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 15 matches the fifteen tags put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Keys follow the pattern layout/<layout name>_0 and must equal the strings compared in
      // getDataBinder; a key that differs would let getLayoutId resolve a view that getDataBinder
      // then rejects with an IllegalArgumentException.
      sKeys.put("layout/es_fragment_audio_0", LayoutIds.es_fragment_audio);
      sKeys.put("layout/es_fragment_audio_trim_0", LayoutIds.es_fragment_audio_trim);
      sKeys.put("layout/es_fragment_camera_0", LayoutIds.es_fragment_camera);
      sKeys.put("layout/es_fragment_crop_0", LayoutIds.es_fragment_crop);
      sKeys.put("layout/es_fragment_gallery_audio_0", LayoutIds.es_fragment_gallery_audio);
      sKeys.put("layout/es_fragment_home_0", LayoutIds.es_fragment_home);
      sKeys.put("layout/es_fragment_media_0", LayoutIds.es_fragment_media);
      sKeys.put("layout/es_fragment_result_0", LayoutIds.es_fragment_result);
      sKeys.put("layout/es_fragment_save_share_0", LayoutIds.es_fragment_save_share);
      sKeys.put("layout/es_fragment_trim_0", LayoutIds.es_fragment_trim);
      sKeys.put("layout/es_item_audio_file_0", LayoutIds.es_item_audio_file);
      sKeys.put("layout/es_item_gallery_file_0", LayoutIds.es_item_gallery_file);
      sKeys.put("layout/es_item_media_header_0", LayoutIds.es_item_media_header);
      sKeys.put("layout/es_item_sample_0", LayoutIds.es_item_sample);
      sKeys.put("layout/es_no_item_layout_0", LayoutIds.es_no_item_layout);
    }
  }
}
