/*
 * Static access to the signed-in user row through the DAO that MyApplication holds.
 */
package com.example.cem.meterboxconnect.greendao;

import com.example.cem.meterboxconnect.MyApplication;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.bean.LoginUserInfoDao;

import java.util.List;

/**
 * The signed-in user, stored as the single row of LOGIN_USER_INFO.
 */
public class UserDataHelp {

    private static LoginUserInfoDao getDao() {
        return MyApplication.getDaoInstant().getLoginUserInfoDao();
    }

    /**
     * Null when nobody is signed in.
     */
    public static LoginUserInfo queryUserInfo() {
        // Only the first row is fetched, which relies on the table holding at most one user.
        List<LoginUserInfo> list = getDao().queryBuilder().limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static void insertOrReplaceUserInfo(LoginUserInfo userInfo) {
        getDao().insertOrReplace(userInfo);
    }

    public static void updateUserInfo(LoginUserInfo userInfo) {
        // update writes over the row with the entity's key, so the entity should come from
        // queryUserInfo or an earlier insert.
        getDao().update(userInfo);
    }
}
