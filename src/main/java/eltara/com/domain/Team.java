/*
 * Serializable bean linking user, father and grandpa ids; create_time is a boxed Long, so it may
 * be null.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Team implements Serializable {

	private int id;
	private int user_id;
	private int father_id;
	private int grandpa_id;
	private Long create_time;
	private String contribute;
	private String photo;
	private String nickname;
	private int num;
}
