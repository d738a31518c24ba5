/*
 * Lombok @Data generates accessors, equals, hashCode and toString for these serializable fields.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class UpDateInfo implements Serializable {
    private int is_update;
    private String upgrade_point;
    private String apk_url;
    private int is_forceS;
    private String title;
}
