// Stand-in for the platform's com.pelvanix.storage.flowstore.IpTagsHelper.
package com.pelvanix.storage.flowstore;

public final class IpTagsHelper {
    /** Key-value store key of a customer's UserIpTags (base64 of the message). */
    public static final String USER_IP_TAGS = "user_ip_tags";

    private IpTagsHelper() {
    }
}
