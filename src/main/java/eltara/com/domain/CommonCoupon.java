package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * Timestamps are boxed Long, so they may be null when absent, unlike the int fields which default
 * to zero.
 */
@Data
public class CommonCoupon implements Serializable {
    // 主键
    private int id;
    // 优惠券名称
    private String name;
    // 使用条件
    private String term;
    // 减免价格
    private int reduce;
    // 类型
    private int type;
    // 使用时间
    private String use_time;
    // 过期时间
    private Long expiration_time;
    // 创建时间
    private Long create_time;
    // 图片
    private String image;
    // 标签
    private String tag;
    // 积分价格
    private Long intrgra_price;
    // 是否共用
    private int is_together;
}
