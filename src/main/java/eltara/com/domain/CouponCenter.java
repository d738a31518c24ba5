/*
 * Holds two lists of the nested coupon type; Lombok @Data supplies accessors, equals, hashCode and
 * toString.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CouponCenter implements Serializable {

    private List<coupon>image;
    private List<coupon>arr;
    @Data
    public class coupon {
        private int id;
        private String name;
        private String term;
        private String term_content;
        private int type;
        private String image;
    }

}
