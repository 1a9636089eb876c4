// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationMacs: NSX's translated MAC addresses of a security group
package com.pelvanix.model.vmware.nsx.v4_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/** NSX reports no members of it that the tools read; the annotation lets it serialize as an empty object. */
@JsonAutoDetect
public class SecurityGroupTranslationMacs {
}
