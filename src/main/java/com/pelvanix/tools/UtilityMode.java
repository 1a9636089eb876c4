/*
 * Names the two run modes a tool can take, print and doOp.
 */
package com.pelvanix.tools;

public enum UtilityMode {
	print, doOp
}
