/*
 * Serializable bean of a type, number fields and a check flag, with Lombok accessors.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class TxInfo implements Serializable {

	private int type;
	private String name;
	private String number;
	private String affirm_number;
	private String wap;
	private boolean check;
	public TxInfo(int type, boolean check) {
		this.type = type;
		this.check = check;
	}

	/**
	 * Needed because declaring the two-argument constructor removes Java's implicit default
	 * constructor.
	 */
	public TxInfo() {
	}
}
