package com.pelvanix.model.protobufs;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class SecurityProto {
	private SecurityProto() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	static Descriptors.Descriptor internal_static_com_pelvanix_security_SecurityGroupRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_SecurityGroupRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_FirewallRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_FirewallRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_FirewallRuleRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_FirewallRuleRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_ServiceAppRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_ServiceAppRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_ServiceRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_ServiceRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_SecurityTagRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_SecurityTagRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_SecurityTagAssociationRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_SecurityTagAssociationRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_IPsetRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_IPsetRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_com_pelvanix_security_SecurityRequests_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_com_pelvanix_security_SecurityRequests_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = { "\n)com/pelvanix/security/security_data.proto\u0012\u0015com.pelvanix.security\u001a\u001dcom/pelvanix/model/base.proto\u001a%com/pelvanix/common/common_data.proto\"R\n\u0014SecurityGroupRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u0012\u0012\n\nmemberMors\u0018\u0002 \u0003(\t\u0012\u0019\n\u0011excludeMemberMors\u0018\u0003 \u0003(\t\"_\n\u001fSecurityGroupTranslationRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u0012\u0018\n\u0010translatedVMMors\u0018\u0002 \u0003(\t\u0012\u0015\n\rtranslatedIPs\u0018\u0003 \u0003(\t\"\u0089\u0001\n\u000fFirewallRequest\u0012\u0019\n\u0003mor\u0018\u0001 \u0001(\t:\fNSX_FIREWALL\u0012\u0018\n\u0010firewallRuleMors\u0018\u0002 \u0003(\t\u0012 \n\u0018firewallRedirectRuleMors\u0018\u0003 \u0003(\t\u0012\u001f\n\u0017firewallDefaultRuleMors\u0018\u0004 \u0003(\t\"\u00a8\u0002\n\u0013FirewallRuleRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u0012\u001a\n\u000bisAnySource\u0018\u0002 \u0001(\b:\u0005false\u0012\u0018\n\tisAnyDest\u0018\u0003 \u0001(\b:\u0005false\u0012\u001b\n\fisAnyService\u0018\u0004 \u0001(\b:\u0005false\u0012\u0012\n\nsourceMors\u0018\u0005 \u0003(\t\u0012\u0017\n\u000fdestinationMors\u0018\u0006 \u0003(\t\u0012\u0016\n\u000eserviceAppMors\u0018\u0007 \u0003(\t\u0012\u0011\n\tappliedTo\u0018\b \u0003(\t\u00125\n\u0006action\u0018\t \u0002(\u000e2%.com.pelvanix.security.FirewallAction\u0012\u0012\n\nisRedirect\u0018\n \u0002(\b\u0012\u000e\n\u0006ruleId\u0018\u000b \u0002(\u0003\"Y\n\u0011ServiceAppRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u00127\n\bservices\u0018\u0002 \u0001(\u000b2%.com.pelvanix.security.ServiceRequest\"0\n\u000eServiceRequest\u0012\u0010\n\bprotocol\u0018\u0001 \u0001(\t\u0012\f\n\u0004port\u0018\u0002 \u0001(\t\"B\n\u0012SecurityTagRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u0012\u001f\n\u0010isSystemResource\u0018\u0002 \u0001(\b:\u0005false\"F\n\u001dSecurityTagAssociationRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u0012\u0018\n\u0010associatedVMMors\u0018\u0002 \u0003(\t\"(\n\fIPsetRequest\u0012\u000b\n\u0003mor\u0018\u0001 \u0002(\t\u0012\u000b\n\u0003ips\u0018\u0002 \u0001(\t\"\u00e4\u0004\n\u0010SecurityRequests\u0012+\n\u0006morMap\u0018\u0001 \u0001(\u000b2\u001b.com.pelvanix.common.MORMap\u0012B\n\rsecurityGroup\u0018\u0002 \u0003(\u000b2+.com.pelvanix.security.SecurityGroupRequest\u0012X\n\u0018securityGroupTranslation\u0018\u0003 \u0003(\u000b26.com.pelvanix.security.SecurityGroupTranslationRequest\u00128\n\bfirewall\u0018\u0004 \u0003(\u000b2&.com.pelvanix.security.FirewallRequest\u0012@\n\ffirewallRule\u0018\u0005 \u0003(\u000b2*.com.pelvanix.security.FirewallRuleRequest\u0012<\n\nserviceApp\u0018\u0006 \u0003(\u000b2(.com.pelvanix.security.ServiceAppRequest\u0012?\n\fsecurityTags\u0018\u0007 \u0003(\u000b2).com.pelvanix.security.SecurityTagRequest\u0012U\n\u0017securityTagAssociations\u0018\b \u0003(\u000b24.com.pelvanix.security.SecurityTagAssociationRequest\u00123\n\u0006ipsets\u0018\t \u0003(\u000b2#.com.pelvanix.security.IPsetRequest*3\n\u000eFirewallAction\u0012\t\n\u0005ALLOW\u0010\u0000\u0012\b\n\u0004DENY\u0010\u0001\u0012\f\n\bREDIRECT\u0010\u0002B/\n\u001ccom.pelvanix.model.protobufsB\rSecurityProtoP\u0001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				SecurityProto.descriptor = root;
				internal_static_com_pelvanix_security_SecurityGroupRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				internal_static_com_pelvanix_security_SecurityGroupRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_SecurityGroupRequest_descriptor,
						new String[] { "Mor", "MemberMors",
								"ExcludeMemberMors" });
				internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_SecurityGroupTranslationRequest_descriptor,
						new String[] { "Mor", "TranslatedVMMors",
								"TranslatedIPs" });
				internal_static_com_pelvanix_security_FirewallRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(2);
				internal_static_com_pelvanix_security_FirewallRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_FirewallRequest_descriptor,
						new String[] { "Mor", "FirewallRuleMors",
								"FirewallRedirectRuleMors",
								"FirewallDefaultRuleMors" });
				internal_static_com_pelvanix_security_FirewallRuleRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(3);
				internal_static_com_pelvanix_security_FirewallRuleRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_FirewallRuleRequest_descriptor,
						new String[] { "Mor", "IsAnySource", "IsAnyDest",
								"IsAnyService", "SourceMors",
								"DestinationMors", "ServiceAppMors",
								"AppliedTo", "Action", "IsRedirect", "RuleId" });
				internal_static_com_pelvanix_security_ServiceAppRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(4);
				internal_static_com_pelvanix_security_ServiceAppRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_ServiceAppRequest_descriptor,
						new String[] { "Mor", "Services" });
				internal_static_com_pelvanix_security_ServiceRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(5);
				internal_static_com_pelvanix_security_ServiceRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_ServiceRequest_descriptor,
						new String[] { "Protocol", "Port" });
				internal_static_com_pelvanix_security_SecurityTagRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(6);
				internal_static_com_pelvanix_security_SecurityTagRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_SecurityTagRequest_descriptor,
						new String[] { "Mor", "IsSystemResource" });
				internal_static_com_pelvanix_security_SecurityTagAssociationRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(7);
				internal_static_com_pelvanix_security_SecurityTagAssociationRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_SecurityTagAssociationRequest_descriptor,
						new String[] { "Mor", "AssociatedVMMors" });
				internal_static_com_pelvanix_security_IPsetRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(8);
				internal_static_com_pelvanix_security_IPsetRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_IPsetRequest_descriptor,
						new String[] { "Mor", "Ips" });
				internal_static_com_pelvanix_security_SecurityRequests_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(9);
				internal_static_com_pelvanix_security_SecurityRequests_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						SecurityProto.internal_static_com_pelvanix_security_SecurityRequests_descriptor,
						new String[] { "MorMap", "SecurityGroup",
								"SecurityGroupTranslation", "Firewall",
								"FirewallRule", "ServiceApp", "SecurityTags",
								"SecurityTagAssociations", "Ipsets" });
				return null;
			}
		};

		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new Descriptors.FileDescriptor[] { BaseProtos.getDescriptor(),
						CommonDataProto.getDescriptor() }, assigner);
	}
}
