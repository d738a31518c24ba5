/*
 * Six serializable String fields with accessors, equals, hashCode and toString generated by Lombok
 * @Data.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class WxPayResult implements Serializable {
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

}
