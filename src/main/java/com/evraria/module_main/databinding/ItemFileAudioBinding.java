/*
 * Wraps the item_file_audio layout, a LinearLayout root holding a ShapeableImageView, an
 * ImageView, four LinearLayouts and three TextViews, with one final field per view. Both inflate
 * overloads parse the layout and delegate to bind, which finds the nine views in order and throws
 * NullPointerException naming the first missing id.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.evraria.module_main.R;

/**
 * Fields are final and set once by the private constructor, which bind alone calls after every
 * lookup has returned non-null.
 */
public final class ItemFileAudioBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout; getRoot hands it out, and bind casts its argument to this
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView img;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llOp1;

  @NonNull
  public final LinearLayout llOp2;

  @NonNull
  public final LinearLayout llOp3;

  @NonNull
  public final LinearLayout llOpPanel;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  private ItemFileAudioBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView img,
      @NonNull ImageView ivSelect, @NonNull LinearLayout llOp1, @NonNull LinearLayout llOp2,
      @NonNull LinearLayout llOp3, @NonNull LinearLayout llOpPanel, @NonNull TextView tvDate,
      @NonNull TextView tvName, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.img = img;
    this.ivSelect = ivSelect;
    this.llOp1 = llOp1;
    this.llOp2 = llOp2;
    this.llOp3 = llOp3;
    this.llOpPanel = llOpPanel;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind was given, with a narrower type than ViewBinding's View.
    return rootView;
  }

  @NonNull
  public static ItemFileAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), leaving the root detached and without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets the inflater derive layout params for the root. With attachToParent true
   * the root is added through addView, so parent must then be non-null or the call throws
   * NullPointerException.
   */
  @NonNull
  public static ItemFileAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, which is
    // what bind searches and casts.
    View root = inflater.inflate(R.layout.item_file_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be a LinearLayout; otherwise the cast at construction throws
   * ClassCastException after all nine lookups pass.
   */
  @NonNull
  public static ItemFileAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup leaves this labeled block with id still naming the view that failed; success
    // returns from inside it.
    missingId: {
      id = R.id.img;
      ShapeableImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // If ll_op_1 is missing, the id reported is ll_op_1 even when later ids such as tv_size are
      // also absent, because the search stops at this break.
      id = R.id.ll_op_1;
      LinearLayout llOp1 = ViewBindings.findChildViewById(rootView, id);
      if (llOp1 == null) {
        break missingId;
      }

      id = R.id.ll_op_2;
      LinearLayout llOp2 = ViewBindings.findChildViewById(rootView, id);
      if (llOp2 == null) {
        break missingId;
      }

      id = R.id.ll_op_3;
      LinearLayout llOp3 = ViewBindings.findChildViewById(rootView, id);
      if (llOp3 == null) {
        break missingId;
      }

      id = R.id.ll_op_panel;
      LinearLayout llOpPanel = ViewBindings.findChildViewById(rootView, id);
      if (llOpPanel == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new ItemFileAudioBinding((LinearLayout) rootView, img, ivSelect, llOp1, llOp2, llOp3,
          llOpPanel, tvDate, tvName, tvSize);
    }
    // getResourceName turns the id into its package:type/entry name for the message, for example
    // one ending in id/tv_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
