// Stand-in for the platform's com.pelvanix.programs.infra.KeyProducerProgram: the program that sends KeyMessages (its name is the messages' source id).
package com.pelvanix.programs.infra;

public class KeyProducerProgram {
}
