/*
 * Plain mutable holder pairing one name with one string value.
 */
package com.ld.sdk.account.data;

public class NameValue {
    public String name;
    public String value;
}
