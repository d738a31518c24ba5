/*
 * Response wrapper: an int code and message plus an Info payload carrying the order number and
 * paid price.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderInfo implements Serializable {

    private int code;
    private String msg;
    private Info data; //返回的信息

    @Data
    public class Info implements Serializable {
        private String orderno;   //订单编号
        private Double price;   //实付价格
    }
}
