/*
 * Wires three greenDAO DAOs, for DeviceParametersInfo, LoginUserInfo and TeamsBean, into one
 * session over a shared Database. The constructor clones each DAO's config from the supplied map
 * and sets its identity scope to the requested type. It then builds each DAO on its config and
 * registers it by entity class, so the session's generic entity operations reach the right DAO.
 * clear empties the identity scopes of all three configs.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceParametersInfoDaoConfig;
    private final DaoConfig loginUserInfoDaoConfig;
    private final DaoConfig teamsBeanDaoConfig;

    private final DeviceParametersInfoDao deviceParametersInfoDao;
    private final LoginUserInfoDao loginUserInfoDao;
    private final TeamsBeanDao teamsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is separate from the config held in the map; a
        // missing map entry throws NullPointerException here.
        deviceParametersInfoDaoConfig = daoConfigMap.get(DeviceParametersInfoDao.class).clone();
        deviceParametersInfoDaoConfig.initIdentityScope(type);

        loginUserInfoDaoConfig = daoConfigMap.get(LoginUserInfoDao.class).clone();
        loginUserInfoDaoConfig.initIdentityScope(type);

        teamsBeanDaoConfig = daoConfigMap.get(TeamsBeanDao.class).clone();
        teamsBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO is created with
        // its config.
        deviceParametersInfoDao = new DeviceParametersInfoDao(deviceParametersInfoDaoConfig, this);
        loginUserInfoDao = new LoginUserInfoDao(loginUserInfoDaoConfig, this);
        teamsBeanDao = new TeamsBeanDao(teamsBeanDaoConfig, this);

        registerDao(DeviceParametersInfo.class, deviceParametersInfoDao);
        registerDao(LoginUserInfo.class, loginUserInfoDao);
        registerDao(TeamsBean.class, teamsBeanDao);
    }
    
    public void clear() {
        deviceParametersInfoDaoConfig.clearIdentityScope();
        loginUserInfoDaoConfig.clearIdentityScope();
        teamsBeanDaoConfig.clearIdentityScope();
    }

    public DeviceParametersInfoDao getDeviceParametersInfoDao() {
        return deviceParametersInfoDao;
    }

    public LoginUserInfoDao getLoginUserInfoDao() {
        return loginUserInfoDao;
    }

    public TeamsBeanDao getTeamsBeanDao() {
        return teamsBeanDao;
    }

}
