/*
 * Gives typed access to the fifteen views of the activity_video_voice layout, whose root is a
 * ConstraintLayout, so callers use fields instead of repeated id lookups. Both inflate overloads
 * parse the layout and hand the new tree to bind, and bind is the only place an instance is built;
 * bind also accepts a tree inflated elsewhere. bind looks the views up in a fixed order, and the
 * first one it cannot find ends binding with a NullPointerException naming that id, so a returned
 * binding has no null field.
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
 * Every field is final and is assigned once in the private constructor, so the references never
 * change after bind returns.
 */
public final class ActivityVideoVoiceBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; getRoot exposes it, and bind casts the root it is
   * given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd1;

  @NonNull
  public final Button btnAdd2;

  @NonNull
  public final Button btnMinus1;

  @NonNull
  public final Button btnMinus2;

  @NonNull
  public final TextView card1End;

  @NonNull
  public final TextView card1Start;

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
  public final TextView tvQuality;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvStartTime;

  /**
   * bind casts the result of its lookup to ExoVideoView at the assignment, so a layout whose
   * video_view has another class makes bind throw ClassCastException instead of
   * NullPointerException.
   */
  @NonNull
  public final ExoVideoView videoView;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check there.
   */
  private ActivityVideoVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd1,
      @NonNull Button btnAdd2, @NonNull Button btnMinus1, @NonNull Button btnMinus2,
      @NonNull TextView card1End, @NonNull TextView card1Start, @NonNull TextView name,
      @NonNull MyCustomRangeSlider rsRange, @NonNull TextView tvDuration,
      @NonNull TextView tvEndTime, @NonNull TextView tvGen, @NonNull TextView tvQuality,
      @NonNull TextView tvResolution, @NonNull TextView tvStartTime,
      @NonNull ExoVideoView videoView) {
    this.rootView = rootView;
    this.btnAdd1 = btnAdd1;
    this.btnAdd2 = btnAdd2;
    this.btnMinus1 = btnMinus1;
    this.btnMinus2 = btnMinus2;
    this.card1End = card1End;
    this.card1Start = card1Start;
    this.name = name;
    this.rsRange = rsRange;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvGen = tvGen;
    this.tvQuality = tvQuality;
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
   * Same as inflate(inflater, null, false): with no parent, the root's layout attributes are not
   * resolved against any container and the view stays detached.
   */
  @NonNull
  public static ActivityVideoVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only lets the inflater build layout params for the root; attaching happens
   * through addView when attachToParent is true, so that case needs a non-null parent or it throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityVideoVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout root rather than the
    // parent, which is the view bind must search and cast.
    View root = inflater.inflate(R.layout.activity_video_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a ConstraintLayout, or the cast at construction throws
   * ClassCastException after all fifteen lookups have succeeded.
   */
  @NonNull
  public static ActivityVideoVoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed.
    // The success path returns from inside the block, so reaching the code after it always means a
    // view was missing.
    missingId: {
      id = R.id.btn_add_1;
      Button btnAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd1 == null) {
        break missingId;
      }

      // Example: if btn_add_2 and tv_gen are both absent, this break fires first, so the message
      // names btn_add_2 and tv_gen is never looked up.
      id = R.id.btn_add_2;
      Button btnAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd2 == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rs_range;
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

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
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

      return new ActivityVideoVoiceBinding((ConstraintLayout) rootView, btnAdd1, btnAdd2,
          btnMinus1, btnMinus2, card1End, card1Start, name, rsRange, tvDuration, tvEndTime, tvGen,
          tvQuality, tvResolution, tvStartTime, videoView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, ending for example in
    // id/video_view, so the message names the view and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to recover from a
    // mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
