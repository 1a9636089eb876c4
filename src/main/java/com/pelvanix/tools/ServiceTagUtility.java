/*
 * Decodes the Base64 protobuf ServiceTag given as the first argument and prints its deployment and
 * customer ids, exiting with status 1 when no argument is supplied.
 */
package com.pelvanix.tools;

import java.util.Base64;

import net.arkin.licensing.data.ServiceTag;

public class ServiceTagUtility {

    public static void main(String... args) throws Exception{
        if(args.length < 1)
        {
            System.out.println("Missing arguments");
            System.exit(1);
        }

        // Invalid Base64 makes the decoder throw IllegalArgumentException, which propagates out of
        // main.
        ServiceTag serviceTag = ServiceTag.newBuilder().mergeFrom(
                Base64.getDecoder().decode(args[0])).build();
        System.out.println("DeploymentId:" + serviceTag.getDeploymentId());
        System.out.println("CustomerId:" + serviceTag.getCustomerId());
    }

}
