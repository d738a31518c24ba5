/*
 * Serializable record with Lombok-generated accessors; amounts such as add_money and balance are
 * Strings.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Crash implements Serializable {
    /**
     * Boxed Long, so it is null when unset, while the int fields default to 0.
     */
    private Long    create_time;
    private String  pay_way;
    private int     status;
    private String  add_money;
    private String  status_text;
    private String  balance;
    private String  practical;
    private String  service;
    private String  contribute;
    private String  level;
    private String  out_trade_no;
    private int     id;
    private int     type;
    private String  hhr_name;
}
