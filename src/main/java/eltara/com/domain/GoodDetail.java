/*
 * Serializable detail record with Lombok @Data accessors, nesting lists of Common and a GoodsInfo.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GoodDetail implements Serializable {
    private int               auth_type;
    private List<Common>      discuss;
    private List<Common>      info;
    /**
     * Primitive long: unset times read as 0.
     */
    private long              limit_begin_time;
    private long              limit_finish_time;
    private int               seckill_type;
    private GoodsInfo         show;
    private int               type;
    /**
     * Boxed Double: unset scales stay null.
     */
    private Double            goods_one_scale;
    private Double            goods_two_scale;
}
