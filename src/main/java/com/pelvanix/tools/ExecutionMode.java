/*
 * Two execution modes, serial and parallel, as a plain enum with no fields.
 */
package com.pelvanix.tools;

public enum ExecutionMode {
  serial,
  parallel;
}
