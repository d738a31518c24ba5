/*
 * Stand-in for AndPermission 2.x (com.yanzhenjie.permission, not served): a runtime permission
 * request that answers from Android's own permission state. All granted: onGranted. Otherwise, if
 * the system would explain a refused permission, the rationale gets an executor that answers
 * again when executed; else onDenied with the refused permissions.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private Rationale<List<String>> rationale;
    private Action<List<String>> denied;
    private Action<List<String>> granted;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public AndPermission onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    /**
     * Unlike AndPermission, which asks the user through the system permission dialog, start only
     * reads the current permission state, so a refused permission is never requested and goes on
     * to the rationale or onDenied.
     */
    public void start() {
        List<String> refused = refused();
        if (!refused.isEmpty() && rationale != null && shouldExplain(refused)) {
            rationale.showRationale(context, refused, new RequestExecutor() {
                @Override
                public void execute() {
                    // Where the library's executor sends the request, this one only checks the
                    // state again.
                    answer(refused());
                }
            });
        } else {
            answer(refused);
        }
    }

    private void answer(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }

    private List<String> refused() {
        List<String> refused = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                refused.add(permission);
            }
        }
        return refused;
    }

    private boolean shouldExplain(List<String> refused) {
        if (context instanceof Activity) {
            for (String permission : refused) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
