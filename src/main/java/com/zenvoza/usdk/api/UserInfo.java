/*
 * The signed-in user, as LdPlugin stores it in SdkRuntime and sends it in the login event Bundle
 * under "key_user". It is Serializable for that Bundle. The fixed serialVersionUID keeps the
 * serialized form readable as long as the fields stay compatible.
 */
package com.zenvoza.usdk.api;

import java.io.Serializable;

public class UserInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String token;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
