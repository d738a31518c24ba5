/*
 * Stand-in for AndPermission's RequestExecutor (not served): goes on with a request after its
 * rationale.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();
}
