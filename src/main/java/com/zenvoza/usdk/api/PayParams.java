/*
 * Order data the game passes to ZenvoZaSDK.pay. With LdPlugin active, pay copies it field by field
 * into an LdPayInfo and opens the charge view with it. Fields are plain values with no checks.
 */
package com.zenvoza.usdk.api;

public class PayParams
{
    /**
     * An int; LdPlugin turns it into text with String.valueOf, so 600 becomes the amount "600"
     * with no change of unit.
     */
    private int price;
    private String orderId;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public int getPrice()
    {
        return price;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * LdPlugin sends this one value as both the product name and the product description.
     */
    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setBuyNum(int buyNum)
    {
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

    public void setExt1(String ext1)
    {
    }

    public void setExt2(String ext2)
    {
    }
}
