package com.prilalor.charge.listener;

/**
 * Public class with no fields, methods or behaviour.
 */
public class ApiStub {
}
