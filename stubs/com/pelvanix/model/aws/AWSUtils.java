// Stand-in for the platform's com.pelvanix.model.aws.AWSUtils: JSON forms and GUIDs of AWS SDK objects.
package com.pelvanix.model.aws;

import com.amazonaws.services.ec2.model.Instance;
import com.google.gson.Gson;

public final class AWSUtils {
    private static final Gson GSON = new Gson();

    private AWSUtils() {
    }

    public static String serializeToString(Object awsObject) {
        return GSON.toJson(awsObject);
    }

    public static String serializeInstanceToString(Instance instance) {
        return GSON.toJson(instance);
    }

    /** The GUID of an object of a VPC: "vpcId:objectId". */
    public static String getObjectGuid(String vpcId, String objectId) {
        return vpcId + ":" + objectId;
    }
}
