/*
 * Mutable order record holding timestamps, status codes, prices, address and goods; Lombok @Data
 * generates its accessors, equals, hashCode and toString.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Order implements Serializable {
    //下单时间
    private Long create_time;
    //订单状态
    private int order_status;
    //配送状态
    private int shipping_status;
    //支付状态
    private int pay_status;
    //总价
    private String price;
    /**
     * The capitalised field shares its type's name; Lombok still exposes it as getGoods and
     * setGoods.
     */
    private List<Goods> Goods;
    //订单的商品列表（商品/赠品）
    private OrderType goods_list;
    //订单类型
    private int type;
    //订单地址
    private Addr address;
    //零售价总价
    private String retail_price;
    //优惠券金额
    private String reduce;
    //更新时间
    private String update_time;
    //订单号
    private String out_trade_no;
    //订单id
    private Long order_id;
    private String  advance_text;
    private int is_advance;
}
