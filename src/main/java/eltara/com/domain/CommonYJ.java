/*
 * Serializable holder whose accessors, equals, hashCode and toString come from Lombok @Data; only
 * type is numeric, and the rest are Strings.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class CommonYJ implements Serializable {
    private int     type;
    private String  all_account;
    private String  withdraw_account;
    private String  apply_account;
    private String  stay_account;
    private String  win_account;
    private String  future_account;
    private String  not_account;
    private String  word;
}
