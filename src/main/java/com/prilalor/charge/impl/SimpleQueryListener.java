/*
 * Receives the final outcome of a simple order query: true for success, false for failure.
 */
package com.prilalor.charge.impl;

interface SimpleQueryListener {
    void onSimpleQueryResult(boolean success);
}
