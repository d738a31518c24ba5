/*
 * Serializable Lombok data holder for an invite entry: id, photo, nickname and invite code, with
 * generated accessors.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class  Invite implements Serializable {

    private int id;
    private String photo; // 照片
    private String nickname; // 姓名
    private String invite_code; // 邀请码

}
