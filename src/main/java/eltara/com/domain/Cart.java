/*
 * Serializable holder of five integer wait-state counters, with Lombok-generated accessors.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Cart implements Serializable{
    private int wait_comment;
    private int wait_pay;
    private int wait_sale;
    private int wait_shipping;
    private int wait_sorder;
}
