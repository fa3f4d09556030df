/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.ld.sdk.account.api;

class Placeholder {
    Placeholder() {
    }
}
