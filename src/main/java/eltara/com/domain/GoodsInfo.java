/*
 * Carries one goods item's fields, including a list of image strings, a list of activityarr
 * entries and one couponarr. Only getters are written here; Lombok's @Data supplies the setters,
 * equals and hashCode, and @ToString supplies toString. As in Goods, the prices are plain strings.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class GoodsInfo implements Serializable{

    private String account;
    private int collect;
    private String freight;
    private String goods_content;
    /**
     * Null until set. getGoods_img returns this same list, so a caller that adds or removes images
     * changes this object and its hashCode.
     */
    private List<String> goods_img;
    private int id;
    private String keyword;
    private String name;
    /**
     * price, block_price, retail_price and member_price are separate strings, and no relation
     * between them is enforced here.
     */
    private String price;
    private String block_price;
    private String retail_price;
    private String member_price;
    private int sale_give;
    private int sale_num;
    private String sale_tag;
    private String side;
    private int gs_num;
    private int status;
    private String tag;
    private int type;
    private int seckill_num;
    private int is_advance;
    private String advance_text;
    private String initial_sales_plus;
    private List<activityarr> activity_arr;
    private couponarr coupon_arr;
    private int aog;

    public String getAccount() {
        return account;
    }

    public int getCollect() {
        return collect;
    }

    public String getFreight() {
        return freight;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public List<String> getGoods_img() {
        return goods_img;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getBlock_price() {
        return block_price;
    }

    public String getRetail_price() {
        return retail_price;
    }

    public String getMember_price() {
        return member_price;
    }

    public int getSale_give() {
        return sale_give;
    }

    public int getSale_num() {
        return sale_num;
    }

    public String getSale_tag() {
        return sale_tag;
    }

    public String getSide() {
        return side;
    }

    public int getGs_num() {
        return gs_num;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getSeckill_num() {
        return seckill_num;
    }

    public int getIs_advance() {
        return is_advance;
    }

    public String getAdvance_text() {
        return advance_text;
    }

    public String getInitial_sales_plus() {
        return initial_sales_plus;
    }

    public List<activityarr> getActivity_arr() {
        return activity_arr;
    }

    public couponarr getCoupon_arr() {
        return coupon_arr;
    }

    public int getAog() {
        return aog;
    }
}
