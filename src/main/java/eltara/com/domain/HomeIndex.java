/*
 * Groups three lists: home_img and inletList of Common, and home_goods of CommonGoods. The getters
 * return the held lists directly, and Lombok supplies the setters.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class HomeIndex implements Serializable{
    private List<Common> home_img;
    private List<CommonGoods> home_goods;
    private List<Common> inletList;

    public List<Common> getHome_img() {
        return home_img;
    }

    public List<CommonGoods> getHome_goods() {
        return home_goods;
    }

    public List<Common> getInletList() {
        return inletList;
    }
}
