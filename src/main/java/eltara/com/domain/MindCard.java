/*
 * Serializable Lombok holder with two CardInfo values, outerarr and selfarr.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class MindCard implements Serializable {
    private CardInfo outerarr;
    private CardInfo selfarr;
}
