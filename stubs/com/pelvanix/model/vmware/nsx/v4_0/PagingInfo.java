// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.PagingInfo: the paging part of an NSX list page.
package com.pelvanix.model.vmware.nsx.v4_0;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@lombok.Getter
@lombok.Setter
public class PagingInfo {
    protected int pageSize;
    protected int startIndex;
    protected int totalCount;
    protected String sortBy;
    protected boolean sortOrderAscending;
}
