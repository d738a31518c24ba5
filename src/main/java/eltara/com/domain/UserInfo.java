/*
 * Serializable holder; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户基本信息
 */
@Data
public class UserInfo implements Serializable{

    /**
     * Boxed Integer, so id can stay null.
     */
    private Integer id;
    private String nickname;
    private String token;
    private String mobile;
    private int type;
    private String photo;
    private Addr addr;
    private int partner_type;

}
