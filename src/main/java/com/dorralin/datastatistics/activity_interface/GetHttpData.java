/*
 * Callback contract through which HTTP results come back, either as one map or a list of maps,
 * each with an Integer comefrom value.
 */
package com.dorralin.datastatistics.activity_interface;

import java.util.HashMap;
import java.util.List;

/**
 * 用来http请求后返回的值
 */
public interface GetHttpData {
    void getMapDataBack(HashMap<String, Object> data, Integer comefrom);

    void getMapDataBackFromSend(HashMap<String, Object> data, Integer comefrom);

    void getListDataBack(List<HashMap<String, Object>> data, Integer comefrom);


}
