/*
 * Serializable name paired with a String list; Lombok @Data adds accessors.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class couponarr implements Serializable{
    private String name;
    private List<String> val;
}
