package com.dorderix.app.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.managers.ui.ContentStateManager;

/**
 * Base view class that provides boilerplate functionality: layout inflation and view binding
 */
@Deprecated
public abstract class LegacyView extends FrameLayout {

    public LegacyView(Context context) {
        super(context);
        init(context);
    }

    public LegacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LegacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the constructor, so setupViews executes before any subclass constructor body or
     * field initializer.
     */
    private void init(Context context) {
        int layoutId = getLayoutId();
        // With a positive id, children are inflated and bound here; with 0, they come from XML and
        // are bound in onFinishInflate.
        if(layoutId > 0) {
            inflate(context, layoutId, this);
            ButterKnife.bind(this);
        }

        // With a layout id of 0, this runs before onFinishInflate binds, so bound fields are still
        // unset here.
        setupViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(getLayoutId() == 0) {
            ButterKnife.bind(this);
        }
    }

    /**
     * Returns the resource id of the layout to inflate into this view
     * @return the layout resource id, or 0 when the view is bound after XML inflation
     */
    protected abstract int getLayoutId();

    /**
     * Called by base class to setup parts of UI.
     */
    protected abstract void setupViews();

    /**
     * Called when the view has been attached to its window
     */
    protected abstract void onAttached();

    // CONVENIENCE-------------------------------------------------------------------------------------------------------------

    protected ToolbarActivity getActivity() {
        // The context must be a ToolbarActivity, otherwise this cast throws.
        return (ToolbarActivity) getContext();
    }

    protected void showToast(int msgRes) {
        Toast.makeText(getContext(), msgRes, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog() {
        getActivity().getUiManager().showLoadingDefault();
    }

    protected void hideDialog() {
        getActivity().getUiManager().hideLoading();
    }

    protected ContentStateManager getDialogViewManager() {
        return getActivity().getUiManager();
    }
}
