/*
 * Serializable bean that carries two lists of Common, one per field.
 */
package eltara.com.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Search implements Serializable {

	private List<Common> classify;
	private List<Common> tag;
}
