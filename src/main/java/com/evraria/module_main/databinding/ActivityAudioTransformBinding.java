/*
 * Gives typed access to the nine required child views of the activity_audio_transform layout.
 * Callers either inflate through one of the overloads, which hands the new root to bind, or call
 * bind on a root they already have. bind checks each id in turn and stops with a
 * NullPointerException at the first absent view, building the instance only when all are present.
 * Nothing is looked up again afterwards: the fields are final references captured at bind time.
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

import com.evraria.module_main.R;

public final class ActivityAudioTransformBinding implements ViewBinding {
  /**
   * Not looked up by id: it is the view passed to bind, cast to LinearLayout and returned by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aac;

  @NonNull
  public final SeekBar customSeekbar;

  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final TextView mp3;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvGen;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView wav;

  /**
   * Reached only from bind, after every argument was checked to be non-null.
   */
  private ActivityAudioTransformBinding(@NonNull LinearLayout rootView, @NonNull TextView aac,
      @NonNull SeekBar customSeekbar, @NonNull ImageView ivControl, @NonNull TextView mp3,
      @NonNull TextView name, @NonNull TextView tvGen, @NonNull TextView tvNow,
      @NonNull TextView tvTotal, @NonNull TextView wav) {
    this.rootView = rootView;
    this.aac = aac;
    this.customSeekbar = customSeekbar;
    this.ivControl = ivControl;
    this.mp3 = mp3;
    this.name = name;
    this.tvGen = tvGen;
    this.tvNow = tvNow;
    this.tvTotal = tvTotal;
    this.wav = wav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioTransformBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioTransformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_audio_transform, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioTransformBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out to the error code with id still holding the failed id. For
    // example, if aac and custom_seekbar are present but iv_control is absent, iv_control is the
    // name reported, and mp3 and the later ids are never checked.
    missingId: {
      id = R.id.aac;
      TextView aac = ViewBindings.findChildViewById(rootView, id);
      if (aac == null) {
        break missingId;
      }

      id = R.id.custom_seekbar;
      SeekBar customSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (customSeekbar == null) {
        break missingId;
      }

      id = R.id.iv_control;
      ImageView ivControl = ViewBindings.findChildViewById(rootView, id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.mp3;
      TextView mp3 = ViewBindings.findChildViewById(rootView, id);
      if (mp3 == null) {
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

      id = R.id.tv_now;
      TextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.wav;
      TextView wav = ViewBindings.findChildViewById(rootView, id);
      if (wav == null) {
        break missingId;
      }

      return new ActivityAudioTransformBinding((LinearLayout) rootView, aac, customSeekbar,
          ivControl, mp3, name, tvGen, tvNow, tvTotal, wav);
    }
    // The message carries the resource name from getResourceName, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
