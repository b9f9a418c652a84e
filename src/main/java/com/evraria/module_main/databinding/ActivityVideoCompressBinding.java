/*
 * Wraps the activity_video_compress layout in typed fields: paired seek bars, name texts and size
 * texts, plus tvNum and tvNum2, tvGen and an ExoVideoView. inflate creates the tree and delegates
 * to bind. bind requires all ten children, searched in a fixed order, and throws on the first one
 * that is missing, so a returned instance never holds a null field.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;
import com.evraria.module_video.view.ExoVideoView;

public final class ActivityVideoCompressBinding implements ViewBinding {
  /**
   * Root of the layout, returned from getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar customSeekbar1;

  @NonNull
  public final SeekBar customSeekbar2;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView tvGen;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvSize1;

  @NonNull
  public final TextView tvSize2;

  @NonNull
  public final ExoVideoView videoView;

  private ActivityVideoCompressBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar customSeekbar1, @NonNull SeekBar customSeekbar2, @NonNull TextView name1,
      @NonNull TextView name2, @NonNull TextView tvGen, @NonNull TextView tvNum,
      @NonNull TextView tvNum2, @NonNull TextView tvSize1, @NonNull TextView tvSize2,
      @NonNull ExoVideoView videoView) {
    this.rootView = rootView;
    this.customSeekbar1 = customSeekbar1;
    this.customSeekbar2 = customSeekbar2;
    this.name1 = name1;
    this.name2 = name2;
    this.tvGen = tvGen;
    this.tvNum = tvNum;
    this.tvNum2 = tvNum2;
    this.tvSize1 = tvSize1;
    this.tvSize2 = tvSize2;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCompressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_compress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCompressBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block is the only way to reach the error code; a full pass returns from
    // inside it.
    missingId: {
      id = R.id.custom_seekbar_1;
      SeekBar customSeekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (customSeekbar1 == null) {
        break missingId;
      }

      id = R.id.custom_seekbar_2;
      SeekBar customSeekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (customSeekbar2 == null) {
        break missingId;
      }

      id = R.id.name_1;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name_2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.tv_gen;
      TextView tvGen = ViewBindings.findChildViewById(rootView, id);
      if (tvGen == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // tv_num_2 is checked before tv_size_1, so if both are absent the exception names tv_num_2.
      id = R.id.tv_num_2;
      TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tv_size_1;
      TextView tvSize1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSize1 == null) {
        break missingId;
      }

      id = R.id.tv_size_2;
      TextView tvSize2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSize2 == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The lookup's generic result is cast unchecked, so a view with id video_view that is not an
      // ExoVideoView throws ClassCastException at this assignment, not the missing-view error.
      ExoVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; all children have already been found by this point.
      return new ActivityVideoCompressBinding((LinearLayout) rootView, customSeekbar1,
          customSeekbar2, name1, name2, tvGen, tvNum, tvNum2, tvSize1, tvSize2, videoView);
    }
    // id still holds the failed lookup's value when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
