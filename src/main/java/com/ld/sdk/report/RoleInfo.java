/*
 * Holds the role level that TTDataReport reports as a level update.
 */
package com.ld.sdk.report;

public class RoleInfo {
    public int level ;
}
