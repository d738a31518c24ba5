/*
 * Stand-in for XUI's Badge (not served): a number shown beside a view.
 */
package com.xuexiang.xui.widget.textview.badge;

public interface Badge {
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeNumber(int badgeNumber);
}
