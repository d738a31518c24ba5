/*
 * Per-shop breakdown with parallel outer_ and self_ counts and prices, plus the shop's Goods list.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderTypeDetail implements Serializable {
    private String shop_name;
    private int outer_num;
    private int outer_original_num;
    private int outer_present;
    /**
     * Prices stay Strings while counts are ints, so callers must parse prices before doing any
     * arithmetic.
     */
    private String outer_price;
    private int self_num;
    private int self_original_num;
    private int self_present;
    private String self_price;
    private List<Goods> list;
}
