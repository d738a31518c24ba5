/*
 * Tab selection callback passing each tab's position and view on select or unselect.
 */
package eltara.com.callback;

import android.view.View;

public interface OnTabCallBack {

      void select(int poi,View tab);

      void Unselect(int poi,View tab);

}
