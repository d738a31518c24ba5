/*
 * Holds one goods record as a mutable bean. Every field has a hand-written getter and setter, and
 * Lombok's @Data adds equals, hashCode, toString and a no-argument constructor over all fields,
 * skipping the accessors already written here. Prices are kept as strings, so this class does no
 * arithmetic or rounding and callers must parse them. Counters are int except cart_num and
 * intrgra, which are long.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Goods implements Serializable{
    /**
     * Unset fields keep Java defaults: the string fields are null and the numeric fields are 0. A
     * freshly built Goods therefore reports status 0 and num 0 rather than a missing value.
     */
    private String cid;
    private String goods_img;
    private int id;
    private String name;
    /**
     * original_price, block_price, price and totalPrice are independent strings. Nothing here
     * derives totalPrice from price and num, so a caller that changes num must update totalPrice
     * itself.
     */
    private String original_price;
    private String block_price;
    private int v_type;
    private String price;
    private String property;
    private int status;
    private int num;
    private int count_num;
    private String tag;
    private int g;
    private int is_advance;
    private String advance_text;
    /**
     * Declared long rather than int, so values above 2147483647 fit. setCart_num stores any long,
     * including negatives, because it makes no check.
     */
    private long cart_num;
    private int aog;
    private String give_text;
    private String image;
    private long intrgra;
    private int commitType;
    private int footNum;
    private int present;
    private String totalPrice;
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    /**
     * goods_img is a single string here, unlike the list of strings GoodsInfo keeps under the same
     * name, so copying between the two classes needs a conversion.
     */
    public String getGoods_img() {
        return goods_img;
    }
    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getOriginal_price() {
        return original_price;
    }
    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getBlock_price() {
        return block_price;
    }
    public void setBlock_price(String block_price) {
        this.block_price = block_price;
    }

    public int getV_type() {
        return v_type;
    }
    public void setV_type(int v_type) {
        this.v_type = v_type;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getProperty() {
        return property;
    }
    public void setProperty(String property) {
        this.property = property;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public int getCount_num() {
        return count_num;
    }
    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public int getG() {
        return g;
    }
    public void setG(int g) {
        this.g = g;
    }
    public int getIs_advance() {
        return is_advance;
    }
    public void setIs_advance(int is_advance) {
        this.is_advance = is_advance;
    }
    public String getAdvance_text() {
        return advance_text;
    }
    public void setAdvance_text(String advance_text) {
        this.advance_text = advance_text;
    }
    public long getCart_num() {
        return cart_num;
    }
    public void setCart_num(long cart_num) {
        this.cart_num = cart_num;
    }
    public int getAog() {
        return aog;
    }
    public void setAog(int aog) {
        this.aog = aog;
    }
    public String getGive_text() {
        return give_text;
    }
    public void setGive_text(String give_text) {
        this.give_text = give_text;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public long getIntrgra() {
        return intrgra;
    }
    public void setIntrgra(long intrgra) {
        this.intrgra = intrgra;
    }
    public int getCommitType() {
        return commitType;
    }
    public void setCommitType(int commitType) {
        this.commitType = commitType;
    }
    public int getFootNum() {
        return footNum;
    }
    public void setFootNum(int footNum) {
        this.footNum = footNum;
    }
    public int getPresent() {
        return present;
    }
    public void setPresent(int present) {
        this.present = present;
    }
    public String getTotalPrice() {
        return totalPrice;
    }
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
