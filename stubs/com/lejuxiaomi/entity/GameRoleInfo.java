/* Stand-in for the channel SDK's role report: the fields the game sets, kept as given. */
package com.lejuxiaomi.entity;

public class GameRoleInfo {

    private String serverID = "";
    private String serverName = "";
    private String gameRoleName = "";
    private String gameRoleID = "";
    private String gameUserLevel = "";
    private String vipLevel = "";
    private String gameBalance = "";
    private String partyName = "";
    private String roleCreateTime = "";

    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public String getGameRoleID() { return gameRoleID; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public void setGameUserLevel(String gameUserLevel) { this.gameUserLevel = gameUserLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setGameBalance(String gameBalance) { this.gameBalance = gameBalance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    @Override
    public String toString() {
        return "role " + gameRoleID + " '" + gameRoleName + "' level " + gameUserLevel + " on server "
                + serverID + " '" + serverName + "' created " + roleCreateTime;
    }
}
