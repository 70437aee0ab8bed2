/*
 * Connects BaseSplashActivity's four view fields to the views with matching ids under the given
 * root, and binding fails if any view is missing or has another type. unbind clears the same
 * fields and the held target, so a second call throws.
 */
package com.dorderix.app.activities.splash._base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.PoweredByView;
import com.dorderix.ecommerce.R;

public class BaseSplashActivity_ViewBinding implements Unbinder {
  private BaseSplashActivity target;

  public BaseSplashActivity_ViewBinding(BaseSplashActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", ImageView.class);
    target.ivMainSponsor = Utils.findRequiredViewAsType(source, R.id.ivMainSponsor, "field 'ivMainSponsor'", ImageView.class);
    target.poweredByContainer = Utils.findRequiredViewAsType(source, R.id.splash_PoweredByView, "field 'poweredByContainer'", PoweredByView.class);
  }

  @Override
  public void unbind() {
    BaseSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivLoading = null;
    target.ivMainSponsor = null;
    target.poweredByContainer = null;
  }
}
