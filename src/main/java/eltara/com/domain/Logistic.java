/*
 * Serializable Lombok data holder for shipment details: goods image, count, express, odd, com_no
 * and an int type.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Logistic implements Serializable {
    private String goods_image;
    private int count;
    private String express;
    private String odd;
    private String com_no;
    private int type;
}
