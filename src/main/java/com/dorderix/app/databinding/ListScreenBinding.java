/*
 * Holds the view references of a list layout, with its app bar, collapsing toolbar, search field,
 * recycler and empty view, plus an EventListViewModel slot. Its constructor stores each located
 * view in a public final field and passes the binding component, root and observed-field count to
 * ViewDataBinding. Pushing values into the views is left to the subclass that implements
 * setViewModel.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.presenter.event.EventListViewModel;
import com.dorderix.app.views.generic_dialogs.EmptyView;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final FrameLayout container;

  public final EditTextPlus searchEdit;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final EmptyView emptyView;

  public final ImageView headerImage;

  public final RecyclerView recycler;

  public final RelativeLayout rootLayout;

  public final TextViewPlus titleText;

  public final Toolbar toolbar;

  /**
   * The current view model for the list, null until setViewModel stores one.
   */
  protected EventListViewModel mViewModel;

  /**
   * Each argument arrives already cast and is kept as given, without checks.
   */
  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FrameLayout container, EditTextPlus searchEdit,
      CollapsingToolbarLayout collapsingToolbar, EmptyView emptyView, ImageView headerImage,
      RecyclerView recycler, RelativeLayout rootLayout, TextViewPlus titleText, Toolbar toolbar) {
    super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.container = container;
    this.searchEdit = searchEdit;
    this.collapsingToolbar = collapsingToolbar;
    this.emptyView = emptyView;
    this.headerImage = headerImage;
    this.recycler = recycler;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  /**
   * The implementing subclass decides how a new view model is observed and when the views refresh.
   */
  public abstract void setViewModel(EventListViewModel viewModel);
}
