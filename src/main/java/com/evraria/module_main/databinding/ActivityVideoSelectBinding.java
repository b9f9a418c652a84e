/*
 * Wraps the activity_video_select layout, whose root is a LinearLayout, and holds its two
 * RecyclerViews, SearchView, TitleBar and an inner LinearLayout as public final fields. inflate
 * creates the tree and passes it to bind, which fills the fields only if all five ids resolve and
 * otherwise throws NullPointerException naming the missing one.
 */
package com.evraria.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.evraria.module_main.R;

public final class ActivityVideoSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final SearchView search;

  @NonNull
  public final TitleBar titleBar;

  private ActivityVideoSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull LinearLayout ll, @NonNull RecyclerView resultList, @NonNull SearchView search,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.ll = ll;
    this.resultList = resultList;
    this.search = search;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added to it below when asked, so that
    // inflate returns the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_video_select, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll;
      // Searched among the children of rootView, so this is a view inside the root, not the root
      // LinearLayout itself.
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast needs the root view to be a LinearLayout; any other class throws
      // ClassCastException.
      return new ActivityVideoSelectBinding((LinearLayout) rootView, list, ll, resultList, search,
          titleBar);
    }
    // id still holds the first id whose lookup returned null, for example R.id.search if the
    // SearchView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
