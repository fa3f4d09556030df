/*
 * Role data the game reports through ZenvoZaSDK.submitGameInfo. UserAdapter fills it from a
 * QuickSDK GameRoleInfo, and LdPlugin.submitGameInfo copies it into an LdGameInfo. Every field is
 * a String with no checks, so a null passes through unchanged.
 */
package com.zenvoza.usdk.api;

public class GameInfo
{
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text; LdPlugin sends it as the level.
     */
    private String roleLevel;
    /**
     * LdPlugin sends this as money.
     */
    private String balance;
    private String partyName;
    /**
     * LdPlugin sends this as roleType.
     */
    private String profession;

    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleLevel()
    {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
    }

    public String getBalance()
    {
        return balance;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public String getPartyName()
    {
        return partyName;
    }

    public void setPartyName(String partyName)
    {
        this.partyName = partyName;
    }

    public String getProfession()
    {
        return profession;
    }

    public void setProfession(String profession)
    {
        this.profession = profession;
    }
}
