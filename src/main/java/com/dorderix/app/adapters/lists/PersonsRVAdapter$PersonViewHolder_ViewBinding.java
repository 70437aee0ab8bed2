/*
 * Binds the five row views of a PersonsRVAdapter.PersonViewHolder and releases them again. The
 * constructor looks up each view by id inside the row view, casts it and stores it in the holder's
 * field. unbind nulls those fields and the stored target, so each binding can be unbound only
 * once.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class PersonsRVAdapter$PersonViewHolder_ViewBinding implements Unbinder {
  private PersonsRVAdapter.PersonViewHolder target;

  public PersonsRVAdapter$PersonViewHolder_ViewBinding(PersonsRVAdapter.PersonViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if source lacks this id or the
    // view has another type, so a row layout missing any of these ids stops binding here.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.row_person_RoundedImageView, "field 'imageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.row_person_name_TextViewPlus, "field 'nameTextView'", TextView.class);
    target.jobTextView = Utils.findRequiredViewAsType(source, R.id.row_person_job_TextViewPlus, "field 'jobTextView'", TextView.class);
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.row_person_company_TextViewPlus, "field 'companyTextView'", TextView.class);
    target.companyRelativeLayout = Utils.findRequiredViewAsType(source, R.id.row_person_company_RelativeLayout, "field 'companyRelativeLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonsRVAdapter.PersonViewHolder target = this.target;
    // A second unbind finds target already nulled by the first call and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameTextView = null;
    target.jobTextView = null;
    target.companyTextView = null;
    target.companyRelativeLayout = null;
  }
}
