/*
 * Serializable Lombok holder with a Long intrgra value and a list of CommonCoupon entries.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MindIntrgra implements Serializable {
   /**
    * Boxed Long, so this value can be null when unset.
    */
   private Long intrgra;
   private List<CommonCoupon> arr;
}
