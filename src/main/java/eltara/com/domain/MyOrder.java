/*
 * Pairs one cart with a list of orders, with Lombok-generated accessors.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MyOrder implements Serializable {
    //购物车
    private Cart cart;
    //订单
    private List<Order> order;
}
