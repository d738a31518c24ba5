package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * All counts are primitive ints, so an absent value reads as zero rather than null.
 */
@Data
public class MindCommon implements Serializable {

    private int cart; // 购物车数量
    private int collect; // 收藏数量
    private int coupon; // 优惠券数量
    private int integral; // 积分数量
    /**
     * money is an int, so any fractional balance cannot be held here.
     */
    private int money; // 余额
    private int wait_comment;  // 待评论
    private int wait_pay; // 待付款
    private int wait_sale; // 退款/售后
    private int wait_shipping;  // 待收货
    private int wait_sorder; // 待发货
}
