/*
 * Holds the result of a payment submission. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, and the class is Serializable.
 */
package eltara.com.utils;

import eltara.com.domain.Addr;
import eltara.com.domain.OrderType;

import java.io.Serializable;

import lombok.Data;

@Data
public class PaySubmitResult implements Serializable {
    private Addr addr;
    private String price;
    private int coupon;
    private int present;   //购买产品种类
    private int num;       //购买数量
    private String freight_price;//邮费
    private OrderType goods;
    private String original_price;
    private String yh_price;
}
