/*
 * Serializable bean pairing a list of strings with string balance and text fields.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TxInfoBean implements Serializable {

	private List<String> back;
	private String balance;
	private String text;
}
