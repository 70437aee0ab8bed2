/*
 * Binds a settings screen's views to a SettingsViewModel. The constructor locates the views, and
 * each rebind copies the model's strings, colors and saving flag onto them. Notifications from the
 * registered model set bits in mDirtyFlags, and executeBindings takes a snapshot of those bits,
 * clears them and re-reads only the getters whose masks match. The switch is two-way: toggling it
 * writes back through setSaving. The click callback calls requestLogout. Every mask includes bit
 * 0x40, which invalidateAll sets, so a full pass refreshes everything and also installs the
 * listeners.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorderix.ecommerce.R;

public class ActivityStoredUserDataBindingImpl extends SettingsBindingBase implements com.dorderix.app.click.ClickListener.ClickCallback  {

    private final android.widget.LinearLayout rootLayout2;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to binding indexes 11 to 15, so mapBindings finds those views by id
     * instead of by binding tag. sIncludes is null because no included layouts are bound.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.activity_stored_user_data_root, 12);
        sViewsWithIds.put(R.id.activity_stored_user_data_calendar_switch_textView, 13);
        sViewsWithIds.put(R.id.activity_stored_user_data_terms_authorization_textView, 14);
        sViewsWithIds.put(R.id.activity_stored_user_data_delete_note_textView, 15);
    }
    private final android.view.View.OnClickListener clickListener;
    // listeners
    private android.databinding.InverseBindingListener checkedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isSaving()
            boolean viewModelIsSaving = marketingSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.dorderix.app.activities.settings.SettingsViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setSaving(((boolean) (viewModelIsSaving)));
            }
        }
    };

    /**
     * mapBindings walks root's view tree and fills a 16-slot array, with slot 0 being the root
     * LinearLayout, before the private constructor casts each slot.
     */
    public ActivityStoredUserDataBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityStoredUserDataBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives one observed slot, index 0, which setViewModel fills. Each
        // cast throws ClassCastException if a view in the layout has a different type.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (android.support.v7.widget.SwitchCompat) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (com.dorderix.app.views.ButtonWrapper) bindings[10]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[15]
            , (android.support.constraint.ConstraintLayout) bindings[12]
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.SwitchCompat) bindings[8]
            , (android.view.View) bindings[11]
            );
        this.titleText.setTag(null);
        this.emailLabelText.setTag(null);
        this.emailText.setTag(null);
        this.passwordLabelText.setTag(null);
        this.passwordText.setTag(null);
        this.versionText.setTag(null);
        this.logoutButton.setTag(null);
        this.supportText.setTag(null);
        this.privacyText.setTag(null);
        this.marketingSwitch.setTag(null);
        this.rootLayout2 = (android.widget.LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.dorderix.app.click.ClickListener(this, 1);
        // Sets only bit 0x40, which replaces the all-ones starting value of mDirtyFlags, and
        // schedules the first full pass.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing. 0x40 alone matches every mask in executeBindings, so finer bits
     * that are already pending add nothing.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts only variable id 15, as the view model. Any other id returns false and changes
        // nothing, and a value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((com.dorderix.app.activities.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.dorderix.app.activities.settings.SettingsViewModel ViewModel) {
        // Moves the observer to the new model before storing it, so later notifications come only
        // from this model. Passing null just unregisters.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model re-reads every getter. With null, the texts
            // become null, the colors 0 (fully transparent) and the switch unchecked.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 15 changed. requestRebind then
        // schedules executeBindings instead of binding at once.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((com.dorderix.app.activities.settings.SettingsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns the model's field id into a dirty bit: 0 sets 0x1 as a new model does, and 3, 1, 19,
     * 11 and 12 set 0x2 through 0x20 in that order. Any other id returns false. Position, email,
     * company, name and accent color are therefore refreshed only by bit 0x1 or 0x40.
     */
    private boolean onChangeSettings(com.dorderix.app.activities.settings.SettingsViewModel SettingsViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen together under the lock. A notification arriving during
        // this pass therefore sets a bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPosition = null;
        int viewModelAccentColor = 0;
        boolean viewModelSaving = false;
        int viewModelPositionColor = 0;
        int viewModelEmailColor = 0;
        java.lang.String viewModelEmail = null;
        int viewModelCompanyColor = 0;
        java.lang.String viewModelCompany = null;
        int viewModelNameColor = 0;
        java.lang.String viewModelName = null;
        com.dorderix.app.activities.settings.SettingsViewModel viewModel = mViewModel;

        // 0x7f covers all seven bits. Each inner mask is 0x40 plus 0x1 plus at most one property
        // bit, and the same mask guards applying that value below.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: field id 11 sets 0x10. 0x10 & 0x51 is nonzero, so positionColor is re-read.
            // 0x10 & 0x41 is 0, so the strings and accent color are skipped, and only
            // passwordText's color is reapplied.
            if ((dirtyFlags & 0x51L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.positionColor
                        viewModelPositionColor = viewModel.getPositionColor();
                    }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition = viewModel.getPosition();
                        // read viewModel.accentColor
                        viewModelAccentColor = viewModel.getAccentColor();
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                        // read viewModel.company
                        viewModelCompany = viewModel.getCompany();
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.saving
                        viewModelSaving = viewModel.isSaving();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emailColor
                        viewModelEmailColor = viewModel.getEmailColor();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.companyColor
                        viewModelCompanyColor = viewModel.getCompanyColor();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.nameColor
                        viewModelNameColor = viewModel.getNameColor();
                    }
            }
        }

        // The accent color goes to four text colors and, through TextBindings, to logoutButton's
        // background. emailLabelText shows the company, passwordText the position and versionText
        // the name.
        if ((dirtyFlags & 0x41L) != 0) {

            this.titleText.setTextColor(viewModelAccentColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailLabelText, viewModelCompany);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, viewModelEmail);
            this.passwordLabelText.setTextColor(viewModelAccentColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordText, viewModelPosition);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, viewModelName);
            com.dorderix.app.bindings.TextBindings.setButtonBackgroundRes(this.logoutButton, viewModelAccentColor);
            this.supportText.setTextColor(viewModelAccentColor);
            this.privacyText.setTextColor(viewModelAccentColor);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.emailLabelText.setTextColor(viewModelCompanyColor);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            this.emailText.setTextColor(viewModelEmailColor);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.passwordText.setTextColor(viewModelPositionColor);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.versionText.setTextColor(viewModelNameColor);
        }
        // Listeners are attached only on bit 0x40, so setViewModel does not add them again. The
        // null OnCheckedChangeListener leaves checkedListener as the only callback.
        if ((dirtyFlags & 0x40L) != 0) {

            this.logoutButton.setOnClickListener(clickListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.marketingSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.marketingSwitch, viewModelSaving);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.dorderix.app.activities.settings.SettingsViewModel viewModel = mViewModel;


        // sourceId and the view argument are ignored. With no view model the click does nothing;
        // otherwise requestLogout is called.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.requestLogout();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.emailColor
        flag 2 (0x4L): viewModel.nameColor
        flag 3 (0x8L): viewModel.companyColor
        flag 4 (0x10L): viewModel.positionColor
        flag 5 (0x20L): viewModel.saving
        flag 6 (0x40L): null
    flag mapping end*/
}
