/*
 * Part of the JPush stand-in (a push service, not rebuilt): the answer to setAliasAndTags; code 0
 * is success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
