/*
 * Sets the theme returned by ThemeManager each time the activity is created, before the base
 * onCreate inflates the binding layout.
 */
package com.dorderix.app.activities.mvvm;

import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.managers.core.ThemeManager;

/**
 * Applies the app theme before the activity is created.
 */
public abstract class ThemedBindingActivity<ViewBinding extends ViewDataBinding, ViewModel extends BasePresenter> extends BindingActivity<ViewBinding, ViewModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate, because the layout is inflated there and views
        // read theme attributes when they are created.
        setTheme(ThemeManager.getInstance().getThemeStyle());
        super.onCreate(savedInstanceState);
    }
}
