/*
 * Read accessors shared by the FirewallRequest message and its builder: one mor string with a
 * presence flag, plus three repeated string lists of rule mors. Each list can be read whole, by
 * count, or one element at a time as a String or as raw bytes.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.MessageOrBuilder;

public interface FirewallRequestOrBuilder extends
		MessageOrBuilder {

	boolean hasMor();

	java.lang.String getMor();

	com.google.protobuf.ByteString getMorBytes();

	java.util.List<java.lang.String> getFirewallRuleMorsList();

	int getFirewallRuleMorsCount();

	java.lang.String getFirewallRuleMors(int index);

	/**
	 * The Bytes variant returns the element's UTF-8 encoding; the index must be below the matching
	 * count.
	 */
	com.google.protobuf.ByteString getFirewallRuleMorsBytes(int index);

	java.util.List<java.lang.String> getFirewallRedirectRuleMorsList();

	int getFirewallRedirectRuleMorsCount();

	java.lang.String getFirewallRedirectRuleMors(int index);

	com.google.protobuf.ByteString getFirewallRedirectRuleMorsBytes(int index);

	java.util.List<java.lang.String> getFirewallDefaultRuleMorsList();

	int getFirewallDefaultRuleMorsCount();

	java.lang.String getFirewallDefaultRuleMors(int index);

	com.google.protobuf.ByteString getFirewallDefaultRuleMorsBytes(int index);
}
