/*
 * Serializable bean of item fields (name, string prices, counts, flags), with Lombok-generated
 * accessors, equals, hashCode and toString.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Recommond implements Serializable {

	private int id;
	private String name;
	/**
	 * Prices are strings, so any arithmetic must parse them first.
	 */
	private String price;
	private String member_price;
	private String block_price;
	private String goods_img;
	private String keyword;
	private int status;
	private int v_type;
	private String tag;
	private String property;
	private long cart_num;
	private int aog;
	private String give_text;
	private String image;
	private long intrgra;
	private int g;
}
