/*
 * Serializable bean holding string amounts, a trade number and a list of Good entries.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TXDetail implements Serializable {

	private String contribute;
	private String apply_balance;
	private String out_trade_no;
	private String order_price;
	private List<Good> goods;
}
