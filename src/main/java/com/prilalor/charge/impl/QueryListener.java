/*
 * Receives the final outcome of an order query as a boolean, true for success and false for
 * failure.
 */
package com.prilalor.charge.impl;

interface QueryListener {
    void onQueryResult(boolean success);
}
