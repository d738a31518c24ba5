/*
 * Serializable Lombok holder keeping three separate CommonCoupon lists: noarrs, pastarr and
 * usearrs, each with generated accessors.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MindCoupon implements Serializable {
    private List<CommonCoupon> noarrs;
    private List<CommonCoupon> pastarr;
    private List<CommonCoupon> usearrs;
}
