/*
 * Binds an EventListViewModel, and the VisibilityState it exposes, to the event list screen, on
 * top of the views held by ListScreenBinding. Changes reported by either object arrive in
 * onFieldChange, which turns each field id into one bit of mDirtyFlags. executeBindings later
 * reads and clears those bits and updates only the views whose bits are set. Three ClickListener
 * instances send taps on rootLayout, buttonMask and logoImage to onItemClick, which forwards them
 * to the current view model. Every read and write of the flags happens under the binding's own
 * lock.
 */
package com.dorderix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.bindings.BackgroundBindings;
import com.dorderix.app.bindings.ImageBindings;
import com.dorderix.app.bindings.TextBindings;
import com.dorderix.app.click.ClickListener;
import com.dorderix.app.presenter.event.EventListViewModel;
import com.dorderix.app.ui.visibility.VisibilityState;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.ecommerce.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EventListBinding extends ListScreenBinding implements ClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views that have an id but no binding expression, mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indices 10 to 12 are views found by id rather than by binding tag; they are handed to
        // the superclass and never updated in this class.
        sViewsWithIds.put(R.id.event_list_AppBarLayout, 10);
        sViewsWithIds.put(R.id.event_list_CollapsingToolbarLayout, 11);
        sViewsWithIds.put(R.id.event_list_logo_ImageView, 12);
    }
    private final ButtonMaskWrapper buttonMask;

    private final FrameLayout frameLayout;

    private final RoundedImageView logoImage;

    private final android.view.View.OnClickListener retryClickListener;

    private final android.view.View.OnClickListener backClickListener;

    private final android.view.View.OnClickListener logoClickListener;
    /**
     * Bits of pending work: 1 means the state changed as a whole, 2 means the view model was
     * replaced or changed as a whole, 4, 8, 16, 32, 64 and 128 mean state fields 8, 7, 21, 4, 17
     * and 2 changed, 256 means view model field 22 changed, and 512 means a full rebind.
     */
    private long mDirtyFlags;

    public EventListBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 13 slots, one for each view index from 0 to 12, whether the view is found
        // through a layout tag or through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private EventListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 follows the VisibilityState and slot 1
        // follows the view model.
        super(bindingComponent, root, 2, (AppBarLayout) bindings[10], (FrameLayout) bindings[1], (EditTextPlus) bindings[2], (CollapsingToolbarLayout) bindings[11], (EmptyView) bindings[8], (ImageView) bindings[12], (RecyclerView) bindings[7], (RelativeLayout) bindings[9], (TextViewPlus) bindings[5], (Toolbar) bindings[4]);
        // Set to all ones here, but invalidateAll at the end of the constructor narrows it to 512
        // before the first bind.
        this.mDirtyFlags = -1;
        // The tags were only needed by mapBindings to locate these views, so they are cleared once
        // the references are held.
        this.container.setTag(null);
        this.searchEdit.setTag(null);
        this.emptyView.setTag(null);
        this.recycler.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.toolbar.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.buttonMask = (ButtonMaskWrapper) bindings[3];
        this.buttonMask.setTag(null);
        this.logoImage = (RoundedImageView) bindings[6];
        this.logoImage.setTag(null);
        setRootTag(root);
        // Each number matches a case in onItemClick: 1 calls showLoading, 2 calls onEnterClicked
        // and 3 calls onFetchComplete.
        this.backClickListener = new ClickListener(this, 2);
        this.retryClickListener = new ClickListener(this, 3);
        this.logoClickListener = new ClickListener(this, 1);
        // Schedules the first full bind, which is also the pass that attaches the click listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 512 is the full-rebind bit. Every mask in executeBindings includes it, so each view
            // is refreshed and the listeners are attached.
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the view model id is accepted. Returning false tells the caller that this layout
        // has no such variable.
        if (15 == variableId) {
            setViewModel((EventListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(EventListViewModel viewModel) {
        // Moves observation in slot 1 to the new model, so its later changes reach
        // onChangeViewModel. A null model only drops the old listener.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 is part of every mask except the listener-only one, so a new model refreshes
            // colours, visibilities and the logo.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match those given to updateRegistration. Returning true asks for a
        // rebind; false ignores the change.
        switch (localFieldId) {
            case 0:
                return onChangeEventDetails((VisibilityState) object, fieldId);
            case 1:
                return onChangeViewModel((EventListViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 0 marks the whole state as changed (bit 1), which refreshes all six visibilities. Each
     * other known field sets one bit that is read by one view. Unknown fields return false, so no
     * rebind is queued.
     */
    private boolean onChangeEventDetails(VisibilityState EventDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 2) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
    }

    /**
     * Field 0 is treated like a new model (bit 2). Field 22 sets bit 256, which only reloads the
     * logo image.
     */
    private boolean onChangeViewModel(EventListViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 22) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
    }

    // Each dirty bit marks a changed property; only the views depending on it are updated
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change reported while views are
            // being updated therefore sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        EventListViewModel viewModel = this.mViewModel;
        String accentColor;
        String logoSource;
        int titleColor;
        int toolbarColor;
        int containerVisibility = 0;
        int searchVisibility;
        int emptyViewVisibility;
        int listVisibility;
        int rootVisibility;
        int buttonMaskVisibility;
        // 1023 covers all ten bits, so this branch runs whenever anything is pending.
        if ((1023 & dirtyFlags) != 0) {
            // Colours and the accent value are read only for a new model or a full rebind. With no
            // model they fall back to 0 and null, and those values are still passed to the
            // bindings below.
            if ((dirtyFlags & 514) != 0 && viewModel != null) {
                titleColor = viewModel.getTextColor();
                toolbarColor = viewModel.getBackgroundColor();
                accentColor = viewModel.getBrandTitle();
            } else {
                accentColor = null;
                titleColor = 0;
                toolbarColor = 0;
            }

            // 767 is every bit except 256, so the state is fetched unless field 22 is the only
            // change.
            if ((dirtyFlags & 767) != 0) {
                VisibilityState eventDetails = viewModel != null ? viewModel.getEventListState() : null;
                // Registering slot 0 again on each pass keeps observation on whichever state
                // object the current model returns, and drops any earlier one.
                updateRegistration(0, eventDetails);

                // Each mask is one field bit plus 512, 2 and 1. For example, state field 7 sets
                // bit 8, and 8 & 523 is non-zero while 8 & 531 is zero, so only the search field's
                // visibility is recomputed and applied.
                buttonMaskVisibility = (dirtyFlags & 531) != 0 && eventDetails != null ? eventDetails.getEmptyVisibility() : 0;
                searchVisibility = (dirtyFlags & 523) != 0 && eventDetails != null ? eventDetails.getLoadingVisibility() : 0;
                containerVisibility = (dirtyFlags & 519) != 0 && eventDetails != null ? eventDetails.getFooterVisibility() : 0;
                emptyViewVisibility = (dirtyFlags & 579) != 0 && eventDetails != null ? eventDetails.getRetryVisibility() : 0;
                listVisibility = (dirtyFlags & 547) != 0 && eventDetails != null ? eventDetails.getListVisibility() : 0;
                rootVisibility = (dirtyFlags & 643) != 0 && eventDetails != null ? eventDetails.getErrorVisibility() : 0;
            } else {
                rootVisibility = 0;
                buttonMaskVisibility = 0;
                searchVisibility = 0;
                emptyViewVisibility = 0;
                listVisibility = 0;
            }

            // 770 is 512 + 256 + 2, so the photo URL is read on a full rebind, on a new model, or
            // when view model field 22 changes.
            logoSource = (dirtyFlags & 770) != 0 && viewModel != null ? viewModel.getAttendeePhotoUrl() : null;
        } else {
            accentColor = null;
            logoSource = null;
            searchVisibility = 0;
            emptyViewVisibility = 0;
            listVisibility = 0;
            rootVisibility = 0;
            titleColor = 0;
            toolbarColor = 0;
            buttonMaskVisibility = 0;
        }
        if ((dirtyFlags & 519) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 523) != 0) {
            this.searchEdit.setVisibility(searchVisibility);
        }
        if ((dirtyFlags & 579) != 0) {
            this.emptyView.setVisibility(emptyViewVisibility);
        }
        if ((dirtyFlags & 547) != 0) {
            this.recycler.setVisibility(listVisibility);
        }
        // Only invalidateAll sets bit 512, so listeners are attached on the first bind and after
        // any later invalidateAll, never on data changes.
        if ((dirtyFlags & 512) != 0) {
            this.rootLayout.setOnClickListener(this.retryClickListener);
            this.buttonMask.setOnClickListener(this.logoClickListener);
            this.logoImage.setOnClickListener(this.backClickListener);
        }
        if ((dirtyFlags & 643) != 0) {
            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 514) != 0) {
            // The same accent value drives the root background, the mask background and the logo
            // tint.
            BackgroundBindings.bindColorBackground(this.rootLayout, accentColor);
            TextBindings.setTextColorRes(this.titleText, titleColor);
            BackgroundBindings.bindColorResBackground(this.toolbar, toolbarColor);
            BackgroundBindings.bindResBackground(this.buttonMask, accentColor);
            ImageBindings.tintImage(this.logoImage, accentColor);
        }
        if ((dirtyFlags & 531) != 0) {
            this.buttonMask.setVisibility(buttonMaskVisibility);
        }
        if ((dirtyFlags & 770) != 0) {
            ImageBindings.loadPlaceholderImage(this.logoImage, logoSource);
        }
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Despite its name, this flag is true when a view model is present; a tap with no model
        // does nothing.
        boolean viewModelNull = false;
        EventListViewModel viewModel;
        switch (id) {
            case 1:
                // Each case reads mViewModel again, so a tap reaches whichever model is set at
                // that moment.
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNull = true;
                }
                if (viewModelNull) {
                    viewModel.showLoading();
                    return;
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNull = true;
                }
                if (viewModelNull) {
                    viewModel.onEnterClicked();
                    return;
                }
                return;
            case 3:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNull = true;
                }
                if (viewModelNull) {
                    viewModel.onFetchComplete();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
