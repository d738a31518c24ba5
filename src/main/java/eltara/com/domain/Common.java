package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Common implements Serializable {
    // 主键
    private int id;
    // 父级id
    private int cid;
    // 图片
    private String image;
    // 名称
    private String title;
    // 描述
    private String depict;
    // name
    private String name;
    // value
    private String value;
    // 别名
    private String alias;
    // 关键字
    private String keyword;
    // 是否显示
    private int status;
    // 跳转id
    private String skip_id;
    // 跳转链接
    private int skip_link;
}
