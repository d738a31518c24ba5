/*
 * Serializable holder of three String fields with Lombok @Data accessors.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class wuliu  implements Serializable {
    private String datetime;
    private String remark;
    private String zone;

}
