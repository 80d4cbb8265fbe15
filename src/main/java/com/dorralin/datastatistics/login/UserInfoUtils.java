/*
 * Keeps the signed-in user's details as one shared UserInfo object, built by setUserInfo from a
 * server reply map and returned by getUserInfo.
 */
package com.dorralin.datastatistics.login;

import com.dorralin.datastatistics.entity.UserInfo;
import com.dorralin.datastatistics.utils.TypeChange;

import java.util.HashMap;

public class UserInfoUtils {
    private TypeChange typeChange = TypeChange.getInstance();
    private static UserInfoUtils mInstance = null;

    private UserInfoUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static UserInfoUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoUtils();
        }
        return mInstance;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the stored info, and a null map clears it to null.
     */
    public void setUserInfo(HashMap<String, Object> map) {
        this.userInfo = getUserInfo(map);
    }

    /**
     * Builds a fresh UserInfo, copying each field from its lowercase key through object2String.
     */
    private UserInfo getUserInfo(HashMap<String, Object> map) {
        if (map == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setBalance(typeChange.object2String(map.get("balance")));
        info.setUsername(typeChange.object2String(map.get("username")));
        info.setEmail(typeChange.object2String(map.get("email")));
        info.setTel(typeChange.object2String(map.get("tel")));
        info.setName(typeChange.object2String(map.get("name")));
        info.setUserid(typeChange.object2String(map.get("userid")));
        info.setPassword(typeChange.object2String(map.get("password")));
        return info;
    }
}
