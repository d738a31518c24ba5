/*
 * Serializable Lombok data holder for a message with id, type cid, title, content, image and time.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageBean implements Serializable {
    private int id;
    private int cid;  // 资讯类型
    private String title;  // 标题
    private String content; // 内容
    /**
     * Boxed Long, so time can be null when unset, unlike the int fields.
     */
    private Long time; // 时间
    private String image; // 图片
}
