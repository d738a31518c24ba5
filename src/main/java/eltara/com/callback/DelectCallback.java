/*
 * Single-method callback interface; implementers react when onDelect is called.
 */
package eltara.com.callback;

public interface DelectCallback {

   void onDelect();

}
