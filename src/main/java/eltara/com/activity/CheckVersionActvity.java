/*
 * A serializable type with no fields or methods of its own.
 */
package eltara.com.activity;

import java.io.Serializable;

public class CheckVersionActvity  implements Serializable {


}
