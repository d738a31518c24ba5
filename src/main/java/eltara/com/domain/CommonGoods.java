/*
 * Serializable goods category with Lombok-generated accessors, whose children list holds the Goods
 * items placed under it.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CommonGoods implements Serializable {
    private int id;
    private String name;
    private int type;
    private int pid;
    private String classify_image;
    private List<Goods> children;
}
