// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.PagingInfo: the paging part of an NSX list page.
package com.pelvanix.model.vmware.nsx.v4_0;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PagingInfo {
    protected int pageSize;
    protected int startIndex;
    protected int totalCount;
    protected String sortBy;
    protected boolean sortOrderAscending;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public boolean isSortOrderAscending() {
        return sortOrderAscending;
    }

    public void setSortOrderAscending(boolean sortOrderAscending) {
        this.sortOrderAscending = sortOrderAscending;
    }
}
