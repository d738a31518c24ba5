/*
 * Serializable Lombok data holder pairing an int category type with one CommonJCDeatil value.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class JCGood implements Serializable {

    private int type; /*类别*/
    private CommonJCDeatil arr;

}
