/*
 * Read accessors shared by the FirewallRuleRequest message and its builder, describing one rule.
 * It covers the mor, three isAny flags, the source, destination, service and applied-to mor lists,
 * an action, a redirect flag and a rule id. Each scalar field pairs a has method with its getter,
 * so callers can tell an unset value from one set to its default.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

public interface FirewallRuleRequestOrBuilder extends
		MessageOrBuilder {

	boolean hasMor();

	java.lang.String getMor();

	com.google.protobuf.ByteString getMorBytes();

	/**
	 * Check hasIsAnySource before relying on getIsAnySource, because an unset flag reads back as
	 * its default value.
	 */
	boolean hasIsAnySource();

	boolean getIsAnySource();

	boolean hasIsAnyDest();

	boolean getIsAnyDest();

	boolean hasIsAnyService();

	boolean getIsAnyService();

	java.util.List<java.lang.String> getSourceMorsList();

	int getSourceMorsCount();

	java.lang.String getSourceMors(int index);

	com.google.protobuf.ByteString getSourceMorsBytes(int index);

	java.util.List<java.lang.String> getDestinationMorsList();

	int getDestinationMorsCount();

	java.lang.String getDestinationMors(int index);

	com.google.protobuf.ByteString getDestinationMorsBytes(int index);

	java.util.List<java.lang.String> getServiceAppMorsList();

	int getServiceAppMorsCount();

	java.lang.String getServiceAppMors(int index);

	com.google.protobuf.ByteString getServiceAppMorsBytes(int index);

	java.util.List<java.lang.String> getAppliedToList();

	int getAppliedToCount();

	java.lang.String getAppliedTo(int index);

	com.google.protobuf.ByteString getAppliedToBytes(int index);

	boolean hasAction();

	/**
	 * The action is an enum, and hasAction is the only way to see whether it was set at all.
	 */
	com.pelvanix.model.protobufs.FirewallAction getAction();

	boolean hasIsRedirect();

	boolean getIsRedirect();

	boolean hasRuleId();

	/**
	 * The rule id is a 64-bit long.
	 */
	long getRuleId();
}
