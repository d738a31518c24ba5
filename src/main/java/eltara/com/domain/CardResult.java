/*
 * Serializable totals holder: count_price is kept as a String, alongside the num and present
 * counts.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class CardResult implements Serializable {
    private String count_price;
    private int num;
    private int present;
}
