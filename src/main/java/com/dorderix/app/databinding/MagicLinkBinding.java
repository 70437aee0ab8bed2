/*
 * Declares the magic-link layout's view references, from the close icon and button to the terms
 * and powered-by sections, plus the MagicLinkPresenter slot. The constructor stores each view it
 * is handed. A subclass implements setViewModel and fills in the views.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.presenter.password.MagicLinkPresenter;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.app.views.IconWrapper;
import com.dorderix.app.views.PoweredByView;

public abstract class MagicLinkBinding extends ViewDataBinding {
  public final IconWrapper icon;

  public final ButtonWrapper button;

  public final ImageView backgroundImage;

  public final TextViewPlus footerLinkText;

  public final PoweredByView poweredByView;

  public final TextViewPlus termsText;

  public final TextViewPlus descriptionText;

  public final TextViewPlus titleText;

  public final ImageView logoImage;

  /**
   * The presenter currently bound, null until set. The subclass reads colors, the model and click
   * handlers from it.
   */
  protected MagicLinkPresenter mViewModel;

  /**
   * The views arrive already located and cast. _localFieldCount tells ViewDataBinding how many
   * observed objects to track.
   */
  protected MagicLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconWrapper icon, ButtonWrapper button, ImageView backgroundImage,
      TextViewPlus footerLinkText, PoweredByView poweredByView, TextViewPlus termsText,
      TextViewPlus descriptionText, TextViewPlus titleText, ImageView logoImage) {
    super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.button = button;
    this.backgroundImage = backgroundImage;
    this.footerLinkText = footerLinkText;
    this.poweredByView = poweredByView;
    this.termsText = termsText;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.logoImage = logoImage;
  }

  public abstract void setViewModel(MagicLinkPresenter viewModel);
}
