/*
 * Expected as enum values UP = 0 and DOWN = 1, numbered in declaration order.
 */
package com.pelvanix.datacontracts.sample;

public enum SampleState {
    UP, DOWN
}
