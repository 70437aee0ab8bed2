/*
 * Extends BindingActivity by configuring a support Toolbar after the base onCreate has inflated
 * the layout and run the subclass hooks. Subclasses must supply the toolbar view id and title.
 * Optional overrides supply the navigation icon, menu resource, menu click handler, background
 * color and back handler, and ToolbarManager applies them.
 */
package com.dorderix.app.activities.mvvm;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.managers.ui.ToolbarManager;
import com.dorderix.ecommerce.R;

/**
 * This Activity allows for stacking of more Toolbar instructions to the base.
 * These instructions can easily be overriden.
 */
public abstract class ToolbarActivity<ViewBinding extends ViewDataBinding, ViewModel extends BasePresenter> extends BindingActivity<ViewBinding, ViewModel> {

    private ToolbarManager toolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    private void setupToolbar() {
        // The lookup needs the layout set in super.onCreate, and an id missing from that layout
        // yields null, so the next calls throw.
        Toolbar toolbar = (Toolbar) findViewById(getToolbarId());
        setSupportActionBar(toolbar);
        // Zero insets let the toolbar content reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setVisibility(View.VISIBLE);
        toolbarManager = new ToolbarManager(toolbar, this);
        toolbarManager.setTitle(getToolbarTitle());
        toolbarManager.setLeftButton(getNavigationIconRes(), getNavigationIcon(), getBackClickListener());
        toolbarManager.setRightButton(getMenuRes(), getMenuClickListener(), false);
        toolbarManager.setBackgroundColor(getToolbarColor());
    }

    protected int getToolbarColor() {
        return getResources().getColor(R.color.emb_toolbar);
    }

    protected View.OnClickListener getBackClickListener() {
        // By default the left button behaves like the system back key.
        return new BackClickListener();
    }

    public abstract int getToolbarId();

    public abstract String getToolbarTitle();

    protected int getNavigationIconRes() {
        // The defaults of 0 here and null below are passed unchanged to ToolbarManager.
        return 0;
    }

    protected Drawable getNavigationIcon() {
        return null;
    }

    protected int getMenuRes() {
        return 0;
    }

    protected View.OnClickListener getMenuClickListener() {
        return null;
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
