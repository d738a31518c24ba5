/*
 * Serializable grouping of a shop name with its list of Card entries.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CardInfo implements Serializable {
    private String shop_name;
    private List<Card> list;
}
