/*
 * Carries an order number and a price, with the price held as a String.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayOrder implements Serializable {
    private String orderno;
    private String price;
}
