/*
 * Holds typed references to the views of the activity_audio_mix layout. Either inflate overload
 * builds the layout and hands its root to bind, and bind can also be called on a root inflated
 * elsewhere. bind finds every required child by id in a fixed order and throws on the first one
 * absent. A returned instance is immutable: the root and all twenty child references are final and
 * assigned once in the private constructor.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.evraria.module_main.R;
import com.evraria.module_main.view.MyCustomRangeSlider;

public final class ActivityAudioMixBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields ending in 1 and 2 come in matched pairs filled from ids ending _1 and _2: seek bar,
   * control image, name, range slider, and the duration, end, now, start and total texts; titleBar
   * and tvGen have no pair.
   */
  @NonNull
  public final SeekBar customSeekbar1;

  @NonNull
  public final SeekBar customSeekbar2;

  @NonNull
  public final ImageView ivControl1;

  @NonNull
  public final ImageView ivControl2;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final MyCustomRangeSlider rsRange1;

  @NonNull
  public final MyCustomRangeSlider rsRange2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDuration1;

  @NonNull
  public final TextView tvDuration2;

  @NonNull
  public final TextView tvEndTime1;

  @NonNull
  public final TextView tvEndTime2;

  @NonNull
  public final TextView tvGen;

  @NonNull
  public final TextView tvNow1;

  @NonNull
  public final TextView tvNow2;

  @NonNull
  public final TextView tvStartTime1;

  @NonNull
  public final TextView tvStartTime2;

  @NonNull
  public final TextView tvTotal1;

  @NonNull
  public final TextView tvTotal2;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAudioMixBinding(@NonNull LinearLayout rootView, @NonNull SeekBar customSeekbar1,
      @NonNull SeekBar customSeekbar2, @NonNull ImageView ivControl1,
      @NonNull ImageView ivControl2, @NonNull TextView name1, @NonNull TextView name2,
      @NonNull MyCustomRangeSlider rsRange1, @NonNull MyCustomRangeSlider rsRange2,
      @NonNull TitleBar titleBar, @NonNull TextView tvDuration1, @NonNull TextView tvDuration2,
      @NonNull TextView tvEndTime1, @NonNull TextView tvEndTime2, @NonNull TextView tvGen,
      @NonNull TextView tvNow1, @NonNull TextView tvNow2, @NonNull TextView tvStartTime1,
      @NonNull TextView tvStartTime2, @NonNull TextView tvTotal1, @NonNull TextView tvTotal2) {
    this.rootView = rootView;
    this.customSeekbar1 = customSeekbar1;
    this.customSeekbar2 = customSeekbar2;
    this.ivControl1 = ivControl1;
    this.ivControl2 = ivControl2;
    this.name1 = name1;
    this.name2 = name2;
    this.rsRange1 = rsRange1;
    this.rsRange2 = rsRange2;
    this.titleBar = titleBar;
    this.tvDuration1 = tvDuration1;
    this.tvDuration2 = tvDuration2;
    this.tvEndTime1 = tvEndTime1;
    this.tvEndTime2 = tvEndTime2;
    this.tvGen = tvGen;
    this.tvNow1 = tvNow1;
    this.tvNow2 = tvNow2;
    this.tvStartTime1 = tvStartTime1;
    this.tvStartTime2 = tvStartTime2;
    this.tvTotal1 = tvTotal1;
    this.tvTotal2 = tvTotal2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioMixBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root; attach stays
    // false here and is done by hand below.
    View root = inflater.inflate(R.layout.activity_audio_mix, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException
      // here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioMixBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out to the code after this block, and the only normal exit is the
    // return at its end, so reaching that code means id names the view that was not found.
    missingId: {
      // Lookup order decides which id is reported: if both rs_range_1 and title_bar were absent,
      // rs_range_1 is tried first and is the one named in the exception.
      id = R.id.custom_seekbar_1;
      // findChildViewById searches the views under rootView, not rootView itself, so a root
      // without children fails on this first lookup.
      SeekBar customSeekbar1 = ViewBindings.findChildViewById(rootView, id);
      if (customSeekbar1 == null) {
        break missingId;
      }

      id = R.id.custom_seekbar_2;
      SeekBar customSeekbar2 = ViewBindings.findChildViewById(rootView, id);
      if (customSeekbar2 == null) {
        break missingId;
      }

      id = R.id.iv_control_1;
      ImageView ivControl1 = ViewBindings.findChildViewById(rootView, id);
      if (ivControl1 == null) {
        break missingId;
      }

      id = R.id.iv_control_2;
      ImageView ivControl2 = ViewBindings.findChildViewById(rootView, id);
      if (ivControl2 == null) {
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

      id = R.id.rs_range_1;
      // The lookup returns an unchecked generic, so a view with this id but of another type fails
      // with ClassCastException at this assignment rather than with the missing-view error.
      MyCustomRangeSlider rsRange1 = ViewBindings.findChildViewById(rootView, id);
      if (rsRange1 == null) {
        break missingId;
      }

      id = R.id.rs_range_2;
      MyCustomRangeSlider rsRange2 = ViewBindings.findChildViewById(rootView, id);
      if (rsRange2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_duration_1;
      TextView tvDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration1 == null) {
        break missingId;
      }

      id = R.id.tv_duration_2;
      TextView tvDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration2 == null) {
        break missingId;
      }

      id = R.id.tv_end_time_1;
      TextView tvEndTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime1 == null) {
        break missingId;
      }

      id = R.id.tv_end_time_2;
      TextView tvEndTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime2 == null) {
        break missingId;
      }

      id = R.id.tv_gen;
      TextView tvGen = ViewBindings.findChildViewById(rootView, id);
      if (tvGen == null) {
        break missingId;
      }

      id = R.id.tv_now_1;
      TextView tvNow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNow1 == null) {
        break missingId;
      }

      id = R.id.tv_now_2;
      TextView tvNow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNow2 == null) {
        break missingId;
      }

      id = R.id.tv_start_time_1;
      TextView tvStartTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime1 == null) {
        break missingId;
      }

      id = R.id.tv_start_time_2;
      TextView tvStartTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime2 == null) {
        break missingId;
      }

      id = R.id.tv_total_1;
      TextView tvTotal1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal1 == null) {
        break missingId;
      }

      id = R.id.tv_total_2;
      TextView tvTotal2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new ActivityAudioMixBinding((LinearLayout) rootView, customSeekbar1, customSeekbar2,
          ivControl1, ivControl2, name1, name2, rsRange1, rsRange2, titleBar, tvDuration1,
          tvDuration2, tvEndTime1, tvEndTime2, tvGen, tvNow1, tvNow2, tvStartTime1, tvStartTime2,
          tvTotal1, tvTotal2);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
