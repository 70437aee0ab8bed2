/*
 * Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions2.RxPermissions), which no registry
 * serves. For each upstream item, ensure(..) emits whether all the permissions are granted to the
 * Activity; the missing ones are requested through ActivityCompat.requestPermissions (the
 * emitted value is the grant state at the time of the item, not the answer to that request).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxPermissions {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * With no permissions, this stub emits true. RxPermissions throws IllegalArgumentException
     * when it is given no permission.
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, Boolean>() {
                    @Override
                    public Boolean apply(T trigger) {
                        return ensureGranted(permissions);
                    }
                });
            }
        };
    }

    private boolean ensureGranted(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
        return missing.isEmpty();
    }
}
