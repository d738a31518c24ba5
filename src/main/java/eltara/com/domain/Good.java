/*
 * Serializable record with Lombok @Data accessors; status is an int, with status_text held as a
 * separate String.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Good implements Serializable {

    private String level;
    private String status_text;
    private int status;
    private String goods_img;
    private String name;
    private int num;
    private String concession;


}
