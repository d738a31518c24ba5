/*
 * Subclasses the JPush common service without adding code, so it runs unchanged.
 */
package eltara.com.jg;

import cn.jpush.android.service.JCommonService;

public class JiGuangService extends JCommonService {
}
