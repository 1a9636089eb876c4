// Stand-in for the platform's com.pelvanix.model.vmware.nsx.v4_0.FirewallRule: an NSX distributed firewall rule
package com.pelvanix.model.vmware.nsx.v4_0;

public class FirewallRule {
    protected String precedence;
    protected Boolean disabled;
    protected Long id;
    protected String siProfile;
    protected Boolean logged;
    protected String notes;
    protected String action;
    protected String name;
    protected AppliedToList appliedToList;
    protected Short sectionId;
    protected FirewallServices services;
    protected FirewallSources sources;
    protected FirewallDestinations destinations;

    public String getPrecedence() {
        return precedence;
    }

    public void setPrecedence(String precedence) {
        this.precedence = precedence;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSiProfile() {
        return siProfile;
    }

    public void setSiProfile(String siProfile) {
        this.siProfile = siProfile;
    }

    public Boolean getLogged() {
        return logged;
    }

    public void setLogged(Boolean logged) {
        this.logged = logged;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppliedToList getAppliedToList() {
        return appliedToList;
    }

    public void setAppliedToList(AppliedToList appliedToList) {
        this.appliedToList = appliedToList;
    }

    public Short getSectionId() {
        return sectionId;
    }

    public void setSectionId(Short sectionId) {
        this.sectionId = sectionId;
    }

    public FirewallServices getServices() {
        return services;
    }

    public void setServices(FirewallServices services) {
        this.services = services;
    }

    public FirewallSources getSources() {
        return sources;
    }

    public void setSources(FirewallSources sources) {
        this.sources = sources;
    }

    public FirewallDestinations getDestinations() {
        return destinations;
    }

    public void setDestinations(FirewallDestinations destinations) {
        this.destinations = destinations;
    }
}
