/*
 * Declares the read view that a SecurityRequests message and its builder share: one singular map
 * accessor guarded by a has-check, plus eight repeated request collections, each exposed through
 * the same five accessors (list, indexed element, count, OrBuilder list, indexed OrBuilder). The
 * property names match the accessor table SecurityProto builds for message type index 9, which
 * protobuf reflection uses to locate these getters.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public abstract interface SecurityRequestsOrBuilder extends MessageOrBuilder {
	/**
	 * Lets callers tell an unset map apart from one read through getMorMap or getMorMapOrBuilder.
	 */
	public abstract boolean hasMorMap();

	public abstract MORMap getMorMap();

	public abstract MORMapOrBuilder getMorMapOrBuilder();

	/**
	 * Indices for getSecurityGroup run from zero to getSecurityGroupCount() minus one; with a
	 * count of 3, indices 0, 1 and 2 are valid.
	 */
	public abstract List<SecurityGroupRequest> getSecurityGroupList();

	public abstract SecurityGroupRequest getSecurityGroup(int paramInt);

	public abstract int getSecurityGroupCount();

	/**
	 * The OrBuilder accessors let code read an element through one type, whether it is held as a
	 * message or as a builder.
	 */
	public abstract List<? extends SecurityGroupRequestOrBuilder> getSecurityGroupOrBuilderList();

	public abstract SecurityGroupRequestOrBuilder getSecurityGroupOrBuilder(
			int paramInt);

	public abstract List<SecurityGroupTranslationRequest> getSecurityGroupTranslationList();

	public abstract SecurityGroupTranslationRequest getSecurityGroupTranslation(
			int paramInt);

	public abstract int getSecurityGroupTranslationCount();

	public abstract List<? extends SecurityGroupTranslationRequestOrBuilder> getSecurityGroupTranslationOrBuilderList();

	public abstract SecurityGroupTranslationRequestOrBuilder getSecurityGroupTranslationOrBuilder(
			int paramInt);

	public abstract List<FirewallRequest> getFirewallList();

	public abstract FirewallRequest getFirewall(int paramInt);

	public abstract int getFirewallCount();

	public abstract List<? extends FirewallRequestOrBuilder> getFirewallOrBuilderList();

	public abstract FirewallRequestOrBuilder getFirewallOrBuilder(int paramInt);

	public abstract List<FirewallRuleRequest> getFirewallRuleList();

	public abstract FirewallRuleRequest getFirewallRule(int paramInt);

	public abstract int getFirewallRuleCount();

	public abstract List<? extends FirewallRuleRequestOrBuilder> getFirewallRuleOrBuilderList();

	public abstract FirewallRuleRequestOrBuilder getFirewallRuleOrBuilder(
			int paramInt);

	public abstract List<ServiceAppRequest> getServiceAppList();

	public abstract ServiceAppRequest getServiceApp(int paramInt);

	public abstract int getServiceAppCount();

	public abstract List<? extends ServiceAppRequestOrBuilder> getServiceAppOrBuilderList();

	public abstract ServiceAppRequestOrBuilder getServiceAppOrBuilder(
			int paramInt);

	/**
	 * The field name is plural, and every accessor keeps it, so getSecurityTags(int) still returns
	 * a single SecurityTagRequest.
	 */
	public abstract List<SecurityTagRequest> getSecurityTagsList();

	public abstract SecurityTagRequest getSecurityTags(int paramInt);

	public abstract int getSecurityTagsCount();

	public abstract List<? extends SecurityTagRequestOrBuilder> getSecurityTagsOrBuilderList();

	public abstract SecurityTagRequestOrBuilder getSecurityTagsOrBuilder(
			int paramInt);

	public abstract List<SecurityTagAssociationRequest> getSecurityTagAssociationsList();

	public abstract SecurityTagAssociationRequest getSecurityTagAssociations(
			int paramInt);

	public abstract int getSecurityTagAssociationsCount();

	public abstract List<? extends SecurityTagAssociationRequestOrBuilder> getSecurityTagAssociationsOrBuilderList();

	public abstract SecurityTagAssociationRequestOrBuilder getSecurityTagAssociationsOrBuilder(
			int paramInt);

	/**
	 * The last of the eight collections follows the same list, index and count pattern as the
	 * others.
	 */
	public abstract List<IPsetRequest> getIpsetsList();

	public abstract IPsetRequest getIpsets(int paramInt);

	public abstract int getIpsetsCount();

	public abstract List<? extends IPsetRequestOrBuilder> getIpsetsOrBuilderList();

	public abstract IPsetRequestOrBuilder getIpsetsOrBuilder(int paramInt);
}
