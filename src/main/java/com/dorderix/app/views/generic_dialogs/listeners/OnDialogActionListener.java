package com.dorderix.app.views.generic_dialogs.listeners;

import com.dorderix.app.views.generic_dialogs.GenericDialog;

/**
 * Called when a dialog's action is chosen; the same callback as GenericDialog.ActionListener, so it can be given
 * wherever that one is taken
 */
public interface OnDialogActionListener extends GenericDialog.ActionListener {
}
