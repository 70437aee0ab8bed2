/*
 * View interface that adds nothing beyond ErrorContract.ErrorView.
 */
package com.dorderix.app.contracts.auth;

import com.dorderix.app.contracts.common.ErrorContract;

public interface AuthContract extends ErrorContract.ErrorView{
}
