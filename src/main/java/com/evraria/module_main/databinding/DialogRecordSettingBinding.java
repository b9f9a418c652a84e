/*
 * Binds the dialog_record_setting layout, whose root is a LinearLayout, to final fields for eight
 * radio buttons, three radio groups and two spinners. Either inflate overload builds the tree and
 * passes it to bind, and bind can also wrap a tree obtained elsewhere. bind looks the thirteen
 * views up in a fixed order and throws NullPointerException naming the first id it cannot find, so
 * a returned binding never holds a null field.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evraria.module_main.R;

/**
 * Holds only references. Reading checked states or spinner selections is done through these fields
 * by whoever owns the binding.
 */
public final class DialogRecordSettingBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout, and returned by getRoot; bind casts the root it receives to
   * this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rb16Bit;

  @NonNull
  public final RadioButton rb16K;

  @NonNull
  public final RadioButton rb44K;

  @NonNull
  public final RadioButton rb8Bit;

  @NonNull
  public final RadioButton rb8K;

  @NonNull
  public final RadioButton rbMp3;

  @NonNull
  public final RadioButton rbPcm;

  @NonNull
  public final RadioButton rbWav;

  @NonNull
  public final RadioGroup rgAudioFormat;

  @NonNull
  public final RadioGroup rgSimpleRate;

  @NonNull
  public final Spinner spDownStyle;

  @NonNull
  public final Spinner spUpStyle;

  /**
   * Typed as RadioGroup, like rgAudioFormat and rgSimpleRate. bind casts the lookup result at
   * assignment, so a view of another class under this id throws ClassCastException there.
   */
  @NonNull
  public final RadioGroup tbEncoding;

  /**
   * Private, so bind is the only way to create a binding, and each argument arrives already
   * checked for null.
   */
  private DialogRecordSettingBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rb16Bit,
      @NonNull RadioButton rb16K, @NonNull RadioButton rb44K, @NonNull RadioButton rb8Bit,
      @NonNull RadioButton rb8K, @NonNull RadioButton rbMp3, @NonNull RadioButton rbPcm,
      @NonNull RadioButton rbWav, @NonNull RadioGroup rgAudioFormat,
      @NonNull RadioGroup rgSimpleRate, @NonNull Spinner spDownStyle, @NonNull Spinner spUpStyle,
      @NonNull RadioGroup tbEncoding) {
    this.rootView = rootView;
    this.rb16Bit = rb16Bit;
    this.rb16K = rb16K;
    this.rb44K = rb44K;
    this.rb8Bit = rb8Bit;
    this.rb8K = rb8K;
    this.rbMp3 = rbMp3;
    this.rbPcm = rbPcm;
    this.rbWav = rbWav;
    this.rgAudioFormat = rgAudioFormat;
    this.rgSimpleRate = rgSimpleRate;
    this.spDownStyle = spDownStyle;
    this.spUpStyle = spUpStyle;
    this.tbEncoding = tbEncoding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, narrowed from the View type that
    // ViewBinding declares.
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout attributes get no
   * container to resolve against.
   */
  @NonNull
  public static DialogRecordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params for the root. Attaching is done with
   * addView when attachToParent is true, and that case throws NullPointerException if parent is
   * null.
   */
  @NonNull
  public static DialogRecordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root and not the parent;
    // bind needs the root both to search and to cast.
    View root = inflater.inflate(R.layout.dialog_record_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout: the cast at construction runs only after all thirteen lookups
   * succeed and throws ClassCastException otherwise.
   */
  @NonNull
  public static DialogRecordSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup jumps out of this block with id set to the id that failed. The only normal
    // exit is the return inside it.
    missingId: {
      id = R.id.rb16Bit;
      RadioButton rb16Bit = ViewBindings.findChildViewById(rootView, id);
      if (rb16Bit == null) {
        break missingId;
      }

      // Example: if rb16K and spUpStyle are both missing, this break fires first, so the error
      // names rb16K and spUpStyle is never searched for.
      id = R.id.rb16K;
      RadioButton rb16K = ViewBindings.findChildViewById(rootView, id);
      if (rb16K == null) {
        break missingId;
      }

      id = R.id.rb44K;
      RadioButton rb44K = ViewBindings.findChildViewById(rootView, id);
      if (rb44K == null) {
        break missingId;
      }

      id = R.id.rb8Bit;
      RadioButton rb8Bit = ViewBindings.findChildViewById(rootView, id);
      if (rb8Bit == null) {
        break missingId;
      }

      id = R.id.rb8K;
      RadioButton rb8K = ViewBindings.findChildViewById(rootView, id);
      if (rb8K == null) {
        break missingId;
      }

      id = R.id.rbMp3;
      RadioButton rbMp3 = ViewBindings.findChildViewById(rootView, id);
      if (rbMp3 == null) {
        break missingId;
      }

      id = R.id.rbPcm;
      RadioButton rbPcm = ViewBindings.findChildViewById(rootView, id);
      if (rbPcm == null) {
        break missingId;
      }

      id = R.id.rbWav;
      RadioButton rbWav = ViewBindings.findChildViewById(rootView, id);
      if (rbWav == null) {
        break missingId;
      }

      id = R.id.rgAudioFormat;
      RadioGroup rgAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (rgAudioFormat == null) {
        break missingId;
      }

      id = R.id.rgSimpleRate;
      RadioGroup rgSimpleRate = ViewBindings.findChildViewById(rootView, id);
      if (rgSimpleRate == null) {
        break missingId;
      }

      id = R.id.spDownStyle;
      Spinner spDownStyle = ViewBindings.findChildViewById(rootView, id);
      if (spDownStyle == null) {
        break missingId;
      }

      id = R.id.spUpStyle;
      Spinner spUpStyle = ViewBindings.findChildViewById(rootView, id);
      if (spUpStyle == null) {
        break missingId;
      }

      id = R.id.tbEncoding;
      RadioGroup tbEncoding = ViewBindings.findChildViewById(rootView, id);
      if (tbEncoding == null) {
        break missingId;
      }

      return new DialogRecordSettingBinding((LinearLayout) rootView, rb16Bit, rb16K, rb44K, rb8Bit,
          rb8K, rbMp3, rbPcm, rbWav, rgAudioFormat, rgSimpleRate, spDownStyle, spUpStyle,
          tbEncoding);
    }
    // getResourceName gives the id's package:type/entry name, such as one ending in id/rbWav, for
    // a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
