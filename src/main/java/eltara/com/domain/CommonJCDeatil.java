package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * Detail view pairs current intrgra_price with old_intrgra_price and old_integral, so both prices
 * can be shown together.
 */
@Data
public class CommonJCDeatil implements Serializable {
    // 详情
    private String content;
    // 图片
    private String image;
    // 积分价格
    private int intrgra_price;
    // 名称
    private String name;
    // 普通积分
    private int old_integral;
    // 普通价格
    private int old_intrgra_price;
    // 限制数量
    private int restrict_num;
    // 标签
    private String tag;
    // 副标题
    private String side;
    // 类型
    private int type;
    private int id;
}
