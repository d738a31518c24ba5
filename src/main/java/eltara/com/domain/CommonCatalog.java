/*
 * Serializable catalog node with Lombok-generated accessors; children holds nested CommonCatalog
 * nodes, so a catalog can form a tree of any depth.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CommonCatalog implements Serializable {
    // 主键
    private int id;
    // 图片
    private String image;
    // 层级
    private int level;
    // 名称
    private String name;
    // 父级id
    private int pid;
    // 类型
    private int type;
    // 子级
    private List<CommonCatalog> children;
}
