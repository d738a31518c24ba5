/*
 * Serializable Lombok holder carrying a list of CommonIntegral entries and a list of Common banner
 * items.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class JfShop implements Serializable {
    private List<CommonIntegral> list; // 列表
    private List<Common> banner; // 轮播
}
