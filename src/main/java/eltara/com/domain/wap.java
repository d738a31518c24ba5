/*
 * Declares no members, has no Lombok annotation and is not Serializable.
 */
package eltara.com.domain;

public class wap {
}
