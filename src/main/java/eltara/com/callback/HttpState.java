/*
 * Reports a request outcome: Success with message and data map, or Fail.
 */
package eltara.com.callback;

import java.util.Map;

public interface HttpState {

      void Success(String msg, Map<String, Object> AllDatas);

      void Fail(String msg);
}
