package com.dorderix.app.managers.accounts;

import android.accounts.Account;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Google accounts of the device (the calendar the bookmarks are synced to belongs to one of them).
 * Needs the GET_ACCOUNTS permission ({@link com.dorderix.app.managers.core.PermissionManager#hasAccountsPermission}).
 */
public class AccountManager {

    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<Account> getAccounts(Context context) {
        return Arrays.asList(android.accounts.AccountManager.get(context).getAccountsByType("com.google"));
    }

    private static class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }
}
