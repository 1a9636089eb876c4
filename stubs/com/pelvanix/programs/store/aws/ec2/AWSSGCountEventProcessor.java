// Stand-in for the platform's com.pelvanix.programs.store.aws.ec2.AWSSGCountEventProcessor: the program that raises
// AWS security-group count events (its name is their event namespace).
package com.pelvanix.programs.store.aws.ec2;

public class AWSSGCountEventProcessor {
}
