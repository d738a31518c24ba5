/*
 * Serializable record with Lombok-generated accessors pairing an item's name and image with its
 * whole-number points price.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class CommonIntegral implements Serializable {
    // 主键
    private int id;
    // 图片
    private String image;
    // 积分
    private int intrgra_price;
    // 名称
    private String name;
}
