/*
 * Declares the auth layout's binding, which keeps references to its views and the AuthPresenter
 * they show. A concrete subclass implements setViewModel and does the updating. The constructor
 * only stores each view it is given, so callers reach views through these public final fields and
 * the current presenter through mViewModel.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.presenter.password.AuthPresenter;
import com.dorderix.app.views.ButtonWrapper;

public abstract class AuthScreenBinding extends ViewDataBinding {
  public final ButtonWrapper button;

  public final LinearLayout container;

  public final TextViewPlus linkText;

  public final TextViewPlus titleText;

  public final ImageView logoImage;

  public final LinearLayout logoContainer;

  public final RelativeLayout rootLayout;

  public final TextViewPlus salutSubtitleText;

  public final TextViewPlus salutText;

  public final TextViewPlus hintText;

  public final TextInputEditText inputEditText;

  public final TextInputLayout inputLayout;

  /**
   * The presenter currently bound. It stays null until setViewModel stores one, and the subclass
   * reads values and click handlers from it.
   */
  protected AuthPresenter mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass watches. Each view argument
   * arrives already located and cast, and is kept exactly as given.
   */
  protected AuthScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonWrapper button, LinearLayout container, TextViewPlus linkText, TextViewPlus titleText,
      ImageView logoImage, LinearLayout logoContainer, RelativeLayout rootLayout,
      TextViewPlus salutSubtitleText, TextViewPlus salutText, TextViewPlus hintText,
      TextInputEditText inputEditText, TextInputLayout inputLayout) {
    super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.container = container;
    this.linkText = linkText;
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.logoContainer = logoContainer;
    this.rootLayout = rootLayout;
    this.salutSubtitleText = salutSubtitleText;
    this.salutText = salutText;
    this.hintText = hintText;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
  }

  /**
   * Implementations store the presenter, mark it dirty and schedule a rebind.
   */
  public abstract void setViewModel(AuthPresenter viewModel);
}
