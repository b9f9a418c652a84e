/*
 * Binds the item_file_video layout, a LinearLayout root with a ShapeableImageView, an ImageView
 * and three TextViews, to final fields. Both inflate overloads parse the layout and delegate to
 * bind, which finds the five views in order and throws NullPointerException naming the first id it
 * cannot find.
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
 * Holds the same fields as ItemFileAudioBinding except for its four LinearLayouts.
 */
public final class ItemFileVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView img;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  /**
   * Private, so instances come only from bind once every lookup has returned non-null.
   */
  private ItemFileVideoBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView img,
      @NonNull ImageView ivSelect, @NonNull TextView tvDate, @NonNull TextView tvName,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.img = img;
    this.ivSelect = ivSelect;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), leaving the root detached and without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets the inflater build layout params. attachToParent true adds the root by
   * addView, which throws NullPointerException when parent is null.
   */
  @NonNull
  public static ItemFileVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view as the layout root, the view that bind searches and
    // casts.
    View root = inflater.inflate(R.layout.item_file_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast at construction throws ClassCastException after
   * all five lookups succeed.
   */
  @NonNull
  public static ItemFileVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.img;
      ShapeableImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Example: if iv_select and tv_date are both missing, this break fires first and the message
      // names iv_select.
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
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

      return new ItemFileVideoBinding((LinearLayout) rootView, img, ivSelect, tvDate, tvName,
          tvSize);
    }
    // getResourceName gives the id's package:type/entry name, such as one ending in id/iv_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
