/*
 * Data-bound view that inflates the view_powered_by_new layout, creates a ThemeColorViewModel for
 * it and sets that model as the item of the layout's CardItemBinding.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorderix.app.databinding.CardItemBinding;
import com.dorderix.app.ui.color.ThemeColorViewModel;
import com.dorderix.app.views.base.DataBindingView;
import com.dorderix.ecommerce.R;

public class PoweredByView extends DataBindingView<CardItemBinding, ThemeColorViewModel> {
    public PoweredByView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ThemeColorViewModel createViewModel() {
        return new ThemeColorViewModel();
    }

    @Override
    protected void setBinding(CardItemBinding cardItemBinding) {
        // Binding the item variable to the view model lets the layout's expressions read their
        // values from it.
        cardItemBinding.setItem(getViewModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_powered_by_new;
    }

}
