// Stand-in for the platform's com.pelvanix.dataproviders.tasker.DuplicateIdentifierException: a task identifier is taken already.
package com.pelvanix.dataproviders.tasker;

public class DuplicateIdentifierException extends Exception {
}
