/*
 * Subclasses the JPush message receiver without overriding anything, so the library's behavior
 * applies.
 */
package eltara.com.jg;

import cn.jpush.android.service.JPushMessageReceiver;

public class JGReceiver extends JPushMessageReceiver {
}
