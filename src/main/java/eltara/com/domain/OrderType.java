/*
 * Groups two OrderTypeDetail blocks, outerarr and selfarr; the no-args constructor leaves both
 * null.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderType implements Serializable {
    private OrderTypeDetail outerarr;
    private OrderTypeDetail selfarr;
}
