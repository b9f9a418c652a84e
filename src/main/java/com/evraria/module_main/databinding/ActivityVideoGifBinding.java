/*
 * Binds the activity_video_gif layout so that its 17 required child views become public final
 * fields of one object. Either inflate method inflates the layout resource, optionally adds the
 * root to a parent, and passes that root to bind. bind checks each id in turn and throws
 * NullPointerException naming the first id with no view, so a returned binding never has a null
 * field. The root must be a ConstraintLayout, which getRoot hands back.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;
import com.evraria.module_main.view.MyCustomRangeSlider;
import com.evraria.module_video.view.ExoVideoView;

/**
 * An instance is built only inside bind, and its view references cannot be reassigned afterwards.
 */
public final class ActivityVideoGifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd1;

  @NonNull
  public final Button btnAdd2;

  @NonNull
  public final Button btnAdd3;

  @NonNull
  public final Button btnMinus1;

  @NonNull
  public final Button btnMinus2;

  @NonNull
  public final Button btnMinus3;

  @NonNull
  public final TextView card1End;

  @NonNull
  public final TextView card1Start;

  @NonNull
  public final TextView card2Start;

  @NonNull
  public final TextView name;

  @NonNull
  public final MyCustomRangeSlider rsRange;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvGen;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final ExoVideoView videoView;

  /**
   * Takes the views in the order bind found them; code outside this class cannot reach it, so no
   * half-filled binding can exist.
   */
  private ActivityVideoGifBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd1,
      @NonNull Button btnAdd2, @NonNull Button btnAdd3, @NonNull Button btnMinus1,
      @NonNull Button btnMinus2, @NonNull Button btnMinus3, @NonNull TextView card1End,
      @NonNull TextView card1Start, @NonNull TextView card2Start, @NonNull TextView name,
      @NonNull MyCustomRangeSlider rsRange, @NonNull TextView tvDuration,
      @NonNull TextView tvEndTime, @NonNull TextView tvGen, @NonNull TextView tvResolution,
      @NonNull TextView tvStartTime, @NonNull ExoVideoView videoView) {
    this.rootView = rootView;
    this.btnAdd1 = btnAdd1;
    this.btnAdd2 = btnAdd2;
    this.btnAdd3 = btnAdd3;
    this.btnMinus1 = btnMinus1;
    this.btnMinus2 = btnMinus2;
    this.btnMinus3 = btnMinus3;
    this.card1End = card1End;
    this.card1Start = card1Start;
    this.card2Start = card2Start;
    this.name = name;
    this.rsRange = rsRange;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvGen = tvGen;
    this.tvResolution = tvResolution;
    this.tvStartTime = tvStartTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without a parent to build layout params against; the caller
   * places getRoot where it belongs.
   */
  @NonNull
  public static ActivityVideoGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the return value the inflated root; attaching, if asked for, happens on
    // the next lines so bind still receives that root and not parent.
    View root = inflater.inflate(R.layout.activity_video_gif, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoGifBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step writes id before looking it up, so whichever lookup fails first leaves its own id
    // here; with tv_resolution absent, for instance, the first 14 views are found, the 15th lookup
    // returns null and the message reports tv_resolution.
    missingId: {
      id = R.id.btn_add_1;
      Button btnAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd1 == null) {
        break missingId;
      }

      id = R.id.btn_add_2;
      Button btnAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd2 == null) {
        break missingId;
      }

      id = R.id.btn_add_3;
      Button btnAdd3 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd3 == null) {
        break missingId;
      }

      id = R.id.btn_minus_1;
      Button btnMinus1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus1 == null) {
        break missingId;
      }

      id = R.id.btn_minus_2;
      Button btnMinus2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus2 == null) {
        break missingId;
      }

      id = R.id.btn_minus_3;
      Button btnMinus3 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus3 == null) {
        break missingId;
      }

      id = R.id.card_1_end;
      TextView card1End = ViewBindings.findChildViewById(rootView, id);
      if (card1End == null) {
        break missingId;
      }

      id = R.id.card_1_start;
      TextView card1Start = ViewBindings.findChildViewById(rootView, id);
      if (card1Start == null) {
        break missingId;
      }

      id = R.id.card_2_start;
      TextView card2Start = ViewBindings.findChildViewById(rootView, id);
      if (card2Start == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rs_range;
      // The lookup result is assigned to MyCustomRangeSlider, so a view of another class under
      // rs_range throws ClassCastException rather than taking the missing-id branch.
      MyCustomRangeSlider rsRange = ViewBindings.findChildViewById(rootView, id);
      if (rsRange == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_gen;
      TextView tvGen = ViewBindings.findChildViewById(rootView, id);
      if (tvGen == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.video_view;
      ExoVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Only reached once every lookup above returned a view; the root is cast to
      // ConstraintLayout, so a root of another layout class fails here.
      return new ActivityVideoGifBinding((ConstraintLayout) rootView, btnAdd1, btnAdd2, btnAdd3,
          btnMinus1, btnMinus2, btnMinus3, card1End, card1Start, card2Start, name, rsRange,
          tvDuration, tvEndTime, tvGen, tvResolution, tvStartTime, videoView);
    }
    // getResourceName gives the id's package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
