/*
 * Wraps the activity_video_transform layout in one object with a final field per view: a
 * LinearLayout root holding three TextViews under btn_ ids, two more TextViews and an
 * ExoVideoView. inflate turns the layout resource into views and hands the root to bind. bind
 * checks the six ids in order and returns a binding only when all are present; otherwise it throws
 * NullPointerException naming the first one missing.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;
import com.evraria.module_video.view.ExoVideoView;

public final class ActivityVideoTransformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAvi;

  @NonNull
  public final TextView btnMov;

  @NonNull
  public final TextView btnMp4;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvGen;

  @NonNull
  public final ExoVideoView videoView;

  private ActivityVideoTransformBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAvi,
      @NonNull TextView btnMov, @NonNull TextView btnMp4, @NonNull TextView name,
      @NonNull TextView tvGen, @NonNull ExoVideoView videoView) {
    this.rootView = rootView;
    this.btnAvi = btnAvi;
    this.btnMov = btnMov;
    this.btnMp4 = btnMp4;
    this.name = name;
    this.tvGen = tvGen;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTransformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTransformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent while still
    // returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.activity_video_transform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTransformBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_avi;
      // btn_avi, btn_mov and btn_mp4 are read as TextView, so each must be a TextView or a
      // subclass of it in the layout, or the assignment throws ClassCastException.
      TextView btnAvi = ViewBindings.findChildViewById(rootView, id);
      if (btnAvi == null) {
        break missingId;
      }

      id = R.id.btn_mov;
      TextView btnMov = ViewBindings.findChildViewById(rootView, id);
      if (btnMov == null) {
        break missingId;
      }

      id = R.id.btn_mp4;
      TextView btnMp4 = ViewBindings.findChildViewById(rootView, id);
      if (btnMp4 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_gen;
      TextView tvGen = ViewBindings.findChildViewById(rootView, id);
      if (tvGen == null) {
        break missingId;
      }

      id = R.id.video_view;
      // ExoVideoView is the last lookup; if it is missing, all five earlier views were found and
      // the message names video_view.
      ExoVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another class throws ClassCastException here.
      return new ActivityVideoTransformBinding((LinearLayout) rootView, btnAvi, btnMov, btnMp4,
          name, tvGen, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
