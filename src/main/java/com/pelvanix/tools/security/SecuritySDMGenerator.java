/*
 * Turns a text-format SecurityRequests spec into NSX security entities and writes each one as a
 * text-format self-describing message to "<outPrefix>.config.sdm". main reads the command-line
 * flags, sets the customer id and calls generate. generate parses the spec and uses populateMap to
 * index every request list by its mor field, with an empty entity slot. The process methods then
 * fill each slot with a built entity, taking names and types from morToDetailMap.
 * processFirewallRules must run before processFirewalls, because firewall sections copy the built
 * FirewallRule objects out of firewallRuleMap. Finally each entity is wrapped as JSON in a message
 * and written out, one type group at a time.
 */
package com.pelvanix.tools.security;

import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.pelvanix.collector.config.protobufs.PropertyTypeEnum;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXConfigHandler;
import com.pelvanix.dataproviders.core.impl.vmware.nsx.NSXManagedObjectTypeEnum;
import com.pelvanix.model.protobufs.FirewallRequest;
import com.pelvanix.model.protobufs.FirewallRuleRequest;
import com.pelvanix.model.protobufs.IPsetRequest;
import com.pelvanix.model.protobufs.MORNameEntry;
import com.pelvanix.model.protobufs.SecurityGroupRequest;
import com.pelvanix.model.protobufs.SecurityGroupTranslationRequest;
import com.pelvanix.model.protobufs.SecurityRequests;
import com.pelvanix.model.protobufs.SecurityTagAssociationRequest;
import com.pelvanix.model.protobufs.SecurityTagRequest;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.ServiceAppRequest;
import com.pelvanix.model.vmware.nsx.v4_0.Application;
import com.pelvanix.model.vmware.nsx.v4_0.ApplicationEntity;
import com.pelvanix.model.vmware.nsx.v4_0.AppliedToList;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallConfiguration;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallConfigurationEntity;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallDestinations;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallLayer2Sections;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallLayer3RedirectSections;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallLayer3Sections;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallRule;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallSection;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallServices;
import com.pelvanix.model.vmware.nsx.v4_0.FirewallSources;
import com.pelvanix.model.vmware.nsx.v4_0.IPSet;
import com.pelvanix.model.vmware.nsx.v4_0.IPSetEntity;
import com.pelvanix.model.vmware.nsx.v4_0.IpAddressesType;
import com.pelvanix.model.vmware.nsx.v4_0.IpNode;
import com.pelvanix.model.vmware.nsx.v4_0.Member;
import com.pelvanix.model.vmware.nsx.v4_0.NSXEntity;
import com.pelvanix.model.vmware.nsx.v4_0.Scope;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroup;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupEntity;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationEntity;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationIps;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationMacs;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationVms;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityGroupTranslationVnics;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityTag;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityTagEntity;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityTagMemberBasicInfoList;
import com.pelvanix.model.vmware.nsx.v4_0.SecurityTagMemberBasicInfoListEntity;
import com.pelvanix.model.vmware.nsx.v4_0.ServiceReference;
import com.pelvanix.model.vmware.nsx.v4_0.SourceORDestination;
import com.pelvanix.model.vmware.nsx.v4_0.Type;
import com.pelvanix.model.vmware.nsx.v4_0.VmNode;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Generate a set of SDM {@link NSXEntity} configs that defines security objects and relationships for NSX environments,
 * read from a text-format spec file and written into a config sdm file.
 */
public class SecuritySDMGenerator {
    private static final String FLAG_TIME_STAMP = "timeStamp";
    private static final String FLAG_SPEC = "specFile";
    private static final String FLAG_OUT_PREF = "outPrefix";
    private static final String FLAG_NSX_MAN = "nsxManager";
    private static final String FLAG_CUSTOMER_ID = "customerId";
    /**
     * Shared static option set that main fills before parsing; generate reads values back by the
     * same flag names.
     */
    private static final Options options = new Options();

    /**
     * Name of the protobuf field that populateMap looks for on every request message; its string
     * value becomes the map key.
     */
    public static final String MOR_FIELD = "mor";

    /**
     * Section ids are written into the firewall sections as decimal strings ("1000", "1001",
     * "1002") and into each rule's sectionId as shorts, so the two must stay equal.
     */
    public static final int DEFAULT_SECTION_ID = 1000;
    public static final int GLOBAL_SECTION_ID = 1001;
    public static final int REDIRECT_SECTION_ID = 1002;

    /**
     * Mutable static set by main from the customerId flag before generate runs; every message gets
     * this value, and it stays 1 when the flag is absent.
     */
    public static int CUSTOMER_ID = 1;

    /**
     * Opened at the start of generate and closed in its finally block; writeSDM must only run in
     * between.
     */
    BufferedWriter configOut;
    SecurityRequests requests;

    /**
     * NSX manager value from the command line, copied into managerId on every entity built here.
     */
    private String manager;
    /**
     * Lookup from mor to its name and entity type, read by every process method for the object
     * itself and for each mor it references; the right side of each pair stays null.
     */
    final Map<String, Pair<MORNameEntry, Object>> morToDetailMap = new HashMap<>();
    /**
     * Each of these maps starts with (request, null) pairs from populateMap; the matching process
     * method replaces the null with the built object.
     */
    final Map<String, Pair<SecurityGroupRequest, SecurityGroupEntity>> securityGroupMap = new HashMap<>();
    final Map<String, Pair<FirewallRequest, FirewallConfigurationEntity>> firewallMap = new HashMap<>();
    /**
     * Holds bare FirewallRule objects, not entities; they are never written on their own and only
     * appear inside the firewall configurations that reference them.
     */
    final Map<String, Pair<FirewallRuleRequest, FirewallRule>> firewallRuleMap = new HashMap<>();
    final Map<String, Pair<ServiceAppRequest, ApplicationEntity>> serviceAppMap = new HashMap<>();
    final Map<String, Pair<SecurityGroupTranslationRequest, SecurityGroupTranslationEntity>> sgTransMap =
            new HashMap<>();
    final Map<String, Pair<SecurityTagRequest, SecurityTagEntity>> stagMap = new HashMap<>();
    final Map<String, Pair<SecurityTagAssociationRequest, SecurityTagMemberBasicInfoListEntity>> stAssociationMap =
            new HashMap<>();
    final Map<String, Pair<IPsetRequest, IPSetEntity>> ipsetMap = new HashMap<>();

    /**
     * Stamped on every message; it comes from the timeStamp flag, or from the clock when that flag
     * is missing or not positive.
     */
    private long timeStamp;


    /**
     * Finds the field named by MOR_FIELD through getAllFields, which lists only fields that are
     * set, so the search moves on to later entries until one carries mor. Entries checked before
     * the descriptor is found are not added. Once found, each entry is put under its mor as
     * (entry, null). A repeated mor keeps the last entry, and an empty list leaves the map
     * unchanged.
     */
    private <T extends Message, P> void populateMap(List<T> list, Map<String, Pair<T, P>> map) {
        Descriptors.FieldDescriptor morField = null;
        for (T requestEntry : list) {
            if (morField == null) {
                for (Descriptors.FieldDescriptor fd : requestEntry.getAllFields().keySet()) {
                    if (fd.getName().equals(MOR_FIELD)) {
                        morField = fd;
                        break;
                    }
                }
            }
            if (morField != null) {
                // The cast requires mor to be a string field; the null right side is the slot a
                // process method fills later.
                map.put((String) requestEntry.getField(morField), Pair.of(requestEntry, (P) null));
            }

        }
    }


    private void generate(CommandLine cmd) throws IOException {
        manager = cmd.getOptionValue(FLAG_NSX_MAN);
        // The writer is opened before the try block, so the finally block closes it even when
        // timestamp parsing or spec parsing throws.
        configOut = new BufferedWriter(new FileWriter(cmd.getOptionValue(FLAG_OUT_PREF) + ".config.sdm"));
        try {
        if (cmd.hasOption(FLAG_TIME_STAMP)) {
            // Long.parseLong throws NumberFormatException for a non-numeric flag value, and
            // generate stops there.
            timeStamp = Long.parseLong(cmd.getOptionValue(FLAG_TIME_STAMP));
        }
        // Covers both an absent flag (the field is still 0) and an explicit value such as 0 or -5,
        // which both fall back to the current time in milliseconds.
        if (timeStamp <= 0) {
            timeStamp = Clock.instance().getCurrentTimeMillis();
        }

        String spec = CommonUtils.readFile(cmd.getOptionValue(FLAG_SPEC));
        SecurityRequests.Builder b = SecurityRequests.newBuilder();
        // TextFormat.merge parses the spec text into the builder; a syntax error raises
        // TextFormat.ParseException, which is an IOException.
        TextFormat.merge(spec, b);
        requests = b.build();

        // The mor map must be indexed first, because every process method looks up names and
        // entity types in it.
        populateMap(requests.getMorMap().getEntriesList(), morToDetailMap);
        populateMap(requests.getSecurityGroupList(), securityGroupMap);
        populateMap(requests.getFirewallList(), firewallMap);
        populateMap(requests.getSecurityGroupTranslationList(), sgTransMap);
        populateMap(requests.getFirewallRuleList(), firewallRuleMap);
        populateMap(requests.getServiceAppList(), serviceAppMap);
        populateMap(requests.getSecurityTagsList(), stagMap);
        populateMap(requests.getSecurityTagAssociationsList(), stAssociationMap);
        populateMap(requests.getIpsetsList(), ipsetMap);

        // Only the rules-before-firewalls order matters: processFirewalls reads the FirewallRule
        // values that processFirewallRules stores. The other steps each read only morToDetailMap
        // and their own map.
        processSecurityGroups();
        processSecurityGroupTranslations();
        processFirewallRules();
        processFirewalls();
        processServiceApps();
        processSecurityTags();
        processSecurityTagAssociations();
        processIPsets();

        // No message list is built from firewallRuleMap, since its rules are already nested inside
        // the firewall configurations.
        List<SelfDescribingMessageDO> sgSDMs = generateConfigSDM(securityGroupMap,
                getUpstreamType(NSXManagedObjectTypeEnum.SecurityGroup));
        List<SelfDescribingMessageDO> firewallSDMs = generateConfigSDM(firewallMap,
                getUpstreamType(NSXManagedObjectTypeEnum.FirewallConfiguration));
        List<SelfDescribingMessageDO> sgTransSDMs = generateConfigSDM(sgTransMap,
                getUpstreamType(NSXManagedObjectTypeEnum.SecurityGroupTranslation));
        List<SelfDescribingMessageDO> serviceSDMs = generateConfigSDM(serviceAppMap,
                getUpstreamType(NSXManagedObjectTypeEnum.Application));
        List<SelfDescribingMessageDO> stSDMs = generateConfigSDM(stagMap,
                getUpstreamType(NSXManagedObjectTypeEnum.SecurityTag));
        List<SelfDescribingMessageDO> stAssoSDMs = generateConfigSDM(stAssociationMap,
                getUpstreamType(NSXManagedObjectTypeEnum.SecurityTagMembership));
        List<SelfDescribingMessageDO> ipsetSDMs = generateConfigSDM(ipsetMap,
                getUpstreamType(NSXManagedObjectTypeEnum.IPSet));


        // Groups are written in this fixed order. Within a group the order follows HashMap
        // iteration, not the order of the spec.
        writeSDM(ipsetSDMs);
        writeSDM(serviceSDMs);
        writeSDM(stSDMs);
        writeSDM(stAssoSDMs);
        writeSDM(sgSDMs);
        writeSDM(sgTransSDMs);
        writeSDM(firewallSDMs);
        } finally {
            configOut.close();
        }
    }

    private String getUpstreamType(NSXManagedObjectTypeEnum moType) {
        // The handler is built with null arguments only to map the managed-object type name, with
        // the CONFIG property type, to the message type string.
        return new NSXConfigHandler(null, null).getUpstreamType(moType.name(), PropertyTypeEnum.CONFIG);
    }

    private void writeSDM(SelfDescribingMessageDO sdm) throws IOException {
        // Wraps a single message so it goes through the list writer and its flush.
        writeSDM(Lists.newArrayList(sdm));
    }

    private void writeSDM(List<SelfDescribingMessageDO> sdms) throws IOException {
        for (SelfDescribingMessageDO sdm : sdms) {
            // printToString puts each field on its own line ending in a newline, so the extra "\n"
            // leaves a blank line after every message.
            configOut.write(TextFormat.printToString(sdm) + "\n");
        }
        // Flushes once per group, so earlier groups reach the file even if a later step throws.
        configOut.flush();
    }

    /**
     * Needs every pair's right side to be filled by its process method first, since the
     * single-entity overload calls getEntityId on it. The map key is not used.
     */
    private <T, P extends NSXEntity> List<SelfDescribingMessageDO> generateConfigSDM(Map<?, Pair<T, P>> map,
                                                                                     String sdmType) {
        List<SelfDescribingMessageDO> ret = new ArrayList<>();
        for (Pair<T, P> val : map.values()) {
            ret.add(generateConfigSDM((NSXEntity) val.getRight(), sdmType));
        }
        return ret;
    }

    private void processIPsets() {
        for (Map.Entry<String, Pair<IPsetRequest, IPSetEntity>> entry : ipsetMap.entrySet()) {
            String mor = entry.getKey();
            // Every mor in the spec's ipset list must also appear in the mor map; otherwise get
            // returns null and getKey throws NullPointerException.
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            IPsetRequest ipsetRequest = entry.getValue().getKey();

            IPSet ipSet = new IPSet();
            ipSet.setObjectId(mor);
            ipSet.setClientHandle("");
            ipSet.setExtendedAttributes(null);
            ipSet.setVsmUuid(mor);
            // Revision is fixed at 5, as in the other object builders in this class.
            ipSet.setRevision((byte) 5);
            ipSet.setDescription("");
            ipSet.setName(morDetails.getName());
            ipSet.setObjectTypeName(morDetails.getEntitytype());
            Type type = new Type();
            type.setTypeName(morDetails.getEntitytype());
            ipSet.setType(type);
            // The IP value is copied as the single string held by the request; it is not split or
            // checked here.
            ipSet.setValue(ipsetRequest.getIps());

            IPSetEntity entity = new IPSetEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(ipSet);
            entity.setEntityType(morDetails.getEntitytype());
            // Replacing the value through the entry changes the map in place during iteration,
            // which HashMap allows because no keys are added or removed.
            entry.setValue(Pair.of(ipsetRequest, entity));
        }
    }

    private void processSecurityTags() {
        for (Map.Entry<String, Pair<SecurityTagRequest, SecurityTagEntity>> entry : stagMap.entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            SecurityTagRequest stRequest = entry.getValue().getKey();
            SecurityTag securityTag = new SecurityTag();
            securityTag.setObjectId(mor);
            securityTag.setClientHandle("");
            securityTag.setExtendedAttributes("");
            securityTag.setVsmUuid(mor);
            securityTag.setRevision((short) 5);
            securityTag.setDescription("");
            // The only request-specific field of a tag is the system-resource flag; the name and
            // type come from the mor map.
            securityTag.setSystemResource(stRequest.getIsSystemResource());
            securityTag.setName(morDetails.getName());
            securityTag.setObjectTypeName(morDetails.getEntitytype());
            Type type = new Type();
            type.setTypeName(morDetails.getEntitytype());
            securityTag.setType(type);


            SecurityTagEntity entity = new SecurityTagEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(securityTag);
            entity.setEntityType(morDetails.getEntitytype());
            entry.setValue(Pair.of(stRequest, entity));
        }
    }

    private void processServiceApps() {
        for (Map.Entry<String, Pair<ServiceAppRequest, ApplicationEntity>> entry : serviceAppMap.entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            ServiceAppRequest servAppRequest = entry.getValue().getKey();

            Application application = new Application();
            application.setName(morDetails.getName());
            application.setObjectId(mor);
            application.setClientHandle("");
            application.setExtendedAttributes("");
            application.setVsmUuid(mor);
            // An empty Scope object is attached, and inheritance is the string "true", matching
            // the security group builder.
            application.setScope(new Scope());
            application.setInheritanceAllowed("true");
            Type type = new Type();
            type.setTypeName(morDetails.getEntitytype());
            application.setType(type);
            application.setRevision((byte) 5);
            application.setElement(new Application.Element());
            // Protocol and port both come from the request's services sub-message, for example
            // protocol "TCP" with port "443" gives an element of TCP with value 443.
            application.getElement().setApplicationProtocol(servAppRequest.getServices().getProtocol());
            application.getElement().setValue(servAppRequest.getServices().getPort());

            ApplicationEntity entity = new ApplicationEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(application);
            entity.setEntityType(morDetails.getEntitytype());
            entry.setValue(Pair.of(servAppRequest, entity));
        }
    }

    private void processFirewallRules() {
        for (Map.Entry<String, Pair<FirewallRuleRequest, FirewallRule>> entry : firewallRuleMap.entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            FirewallRuleRequest fwRuleRequest = entry.getValue().getKey();
            // Stores the plain FirewallRule, not an entity, because processFirewalls nests these
            // rules into sections instead of emitting them.
            FirewallRule firewallRule = createFirewallRuleFromRequest(morDetails, fwRuleRequest);
            entry.setValue(Pair.of(fwRuleRequest, firewallRule));
        }
    }

    /**
     * Fills a rule from the request, resolving every referenced service, source and destination
     * mor through the mor map into a name, type and value triple. Null fields are left unset.
     */
    private FirewallRule createFirewallRuleFromRequest(MORNameEntry morDetails, FirewallRuleRequest fwRuleRequest) {
        FirewallRule firewallRule = new FirewallRule();
        firewallRule.setPrecedence(null);
        firewallRule.setDisabled(false);
        firewallRule.setId(fwRuleRequest.getRuleId());
        firewallRule.setSiProfile(null);
        firewallRule.setLogged(null);
        firewallRule.setNotes(null);
        // The action enum's constant name is stored as the action string.
        firewallRule.setAction(fwRuleRequest.getAction().name());
        firewallRule.setName(morDetails.getName());
        firewallRule.setAppliedToList(new AppliedToList());
        // The section id depends only on isRedirect: a redirect rule gets 1002, and every other
        // rule gets 1001, even when a firewall lists it among its default-section rules.
        if (!fwRuleRequest.getIsRedirect()) {
            firewallRule.setSectionId((short) GLOBAL_SECTION_ID);
        }else{
            firewallRule.setSectionId((short) REDIRECT_SECTION_ID);
        }


        // An "any" flag leaves the services element null, which stands for any service. When the
        // flag is false but the list is empty, the element is present with no entries.
        if (fwRuleRequest.getIsAnyService()) {
            firewallRule.setServices(null);
        } else {
            firewallRule.setServices(new FirewallServices());
            for (String serviceAppMor : fwRuleRequest.getServiceAppMorsList()) {
                // Each listed service mor must be in the mor map; the reference keeps the mor
                // itself as its value next to the resolved name and type.
                MORNameEntry serviceAppMORDetail = morToDetailMap.get(serviceAppMor).getKey();
                List<ServiceReference> serviceReferences = firewallRule.getServices().getService();
                ServiceReference reference = new ServiceReference();
                reference.setName(serviceAppMORDetail.getName());
                reference.setIsValid(true);
                reference.setType(serviceAppMORDetail.getEntitytype());
                reference.setValue(serviceAppMor);
                serviceReferences.add(reference);
            }
        }
        // Sources follow the same rule as services: null for any, otherwise one entry per mor,
        // each resolved through the mor map.
        if (fwRuleRequest.getIsAnySource()) {
            firewallRule.setSources(null);
        } else {
            firewallRule.setSources(new FirewallSources());
            for (String sourceMor : fwRuleRequest.getSourceMorsList()) {
                MORNameEntry sourceMORDetail = morToDetailMap.get(sourceMor).getKey();
                List<SourceORDestination> sourceORDestinations = firewallRule.getSources().getSource();
                SourceORDestination sourceORDestination = new SourceORDestination();
                sourceORDestination.setName(sourceMORDetail.getName());
                sourceORDestination.setIsValid(true);
                sourceORDestination.setType(sourceMORDetail.getEntitytype());
                sourceORDestination.setValue(sourceMor);
                sourceORDestinations.add(sourceORDestination);
            }
        }
        // Destinations use the same SourceORDestination entries as sources, collected in the
        // destination list.
        if (fwRuleRequest.getIsAnyDest()) {
            firewallRule.setDestinations(null);
        } else {
            firewallRule.setDestinations(new FirewallDestinations());
            for (String destMor : fwRuleRequest.getDestinationMorsList()) {
                MORNameEntry destMORDetail = morToDetailMap.get(destMor).getKey();
                List<SourceORDestination> sourceORDestinations = firewallRule.getDestinations().getDestination();
                SourceORDestination sourceORDestination = new SourceORDestination();
                sourceORDestination.setName(destMORDetail.getName());
                sourceORDestination.setIsValid(true);
                sourceORDestination.setType(destMORDetail.getEntitytype());
                sourceORDestination.setValue(destMor);
                sourceORDestinations.add(sourceORDestination);
            }
        }

        // Each applied-to string is used as both type and value, with isValid set to the string
        // "true"; an empty list leaves an empty AppliedToList.
        for (String appliedToString : fwRuleRequest.getAppliedToList()) {
            List<AppliedToList.AppliedTo> appliedToList = firewallRule.getAppliedToList().getAppliedTo();
            AppliedToList.AppliedTo appliedTo = new AppliedToList.AppliedTo();
            appliedTo.setType(appliedToString);
            appliedTo.setIsValid("true");
            appliedTo.setType(appliedToString);
            appliedTo.setValue(appliedToString);
            appliedToList.add(appliedTo);
        }
        return firewallRule;
    }

    private void processFirewalls() {
        for (Map.Entry<String, Pair<FirewallRequest, FirewallConfigurationEntity>> entry : firewallMap.entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            FirewallRequest fwRequest = entry.getValue().getKey();
            FirewallConfiguration fw = new FirewallConfiguration();

            // Section timestamps use the clock at build time, not the timeStamp field that goes on
            // the messages, so the two can differ.
            long timestamp = Clock.instance().getCurrentTimeMillis();

            fw.setContextId(null);
            fw.setTimestamp(timestamp);
            fw.setGenerationNumber(null);
            // Layer-2 sections stay empty; layer-3 gets the global section then the default
            // section, and the redirect list gets one redirect section.
            fw.setLayer3Sections(new FirewallLayer3Sections());
            fw.setLayer2Sections(new FirewallLayer2Sections());
            fw.setLayer3RedirectSections(new FirewallLayer3RedirectSections());
            List<FirewallSection> l3Sections = fw.getLayer3Sections().getSection();
            FirewallSection firewallSection = new FirewallSection();

            // Global section
            firewallSection.setGenerationNumber(null);
            firewallSection.setTimestamp(timestamp);
            firewallSection.setId(String.valueOf(GLOBAL_SECTION_ID));
            firewallSection.setName("Global Section");
            l3Sections.add(firewallSection);

            for (String ruleMor : fwRequest.getFirewallRuleMorsList()) {
                // Each rule mor must be a key in firewallRuleMap. The rule object is shared, so a
                // rule listed by two firewalls is the same instance in both.
                firewallSection.getRule().add(firewallRuleMap.get(ruleMor).getValue());
            }
            // Default section
            FirewallSection defaultSection = new FirewallSection();
            defaultSection.setGenerationNumber(null);
            defaultSection.setTimestamp(timestamp);
            defaultSection.setId(String.valueOf(DEFAULT_SECTION_ID));
            defaultSection.setName("Default Section");
            l3Sections.add(defaultSection);

            for (String ruleMor : fwRequest.getFirewallDefaultRuleMorsList()) {
                // Default-section rules come from their own list but keep the sectionId that
                // createFirewallRuleFromRequest chose.
                defaultSection.getRule().add(firewallRuleMap.get(ruleMor).getValue());
            }

            // Redirect section
            List<FirewallSection> redirectSections = fw.getLayer3RedirectSections().getSection();
            FirewallSection redirectSection = new FirewallSection();
            redirectSection.setGenerationNumber(null);
            redirectSection.setTimestamp(timestamp);
            redirectSection.setId(String.valueOf(REDIRECT_SECTION_ID));
            redirectSection.setName("Redirect Section");
            redirectSections.add(redirectSection);

            for (String ruleMor : fwRequest.getFirewallRedirectRuleMorsList()) {
                // Redirect rules are placed here only if the firewall lists them under its
                // redirect mors; the rule's isRedirect flag does not decide placement.
                redirectSection.getRule().add(firewallRuleMap.get(ruleMor).getValue());
            }

            FirewallConfigurationEntity entity = new FirewallConfigurationEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(fw);
            entity.setEntityType(morDetails.getEntitytype());
            entry.setValue(Pair.of(fwRequest, entity));

        }
    }

    private void processSecurityGroups() {
        for (Map.Entry<String, Pair<SecurityGroupRequest, SecurityGroupEntity>> entry : securityGroupMap.entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            SecurityGroupRequest securityGroupRequest = entry.getValue().getKey();

            SecurityGroup sg = new SecurityGroup();
            sg.setName(morDetails.getName());
            // Only static members are built, one Member per listed mor with the name and type
            // taken from the mor map. The dynamic member definition is left null.
            for (String memberMor : securityGroupRequest.getMemberMorsList()) {
                MORNameEntry memberMorDetails = morToDetailMap.get(memberMor).getKey();
                Member member = new Member();
                member.setName(memberMorDetails.getName());
                member.setObjectId(memberMor);
                member.setExtendedAttributes("");
                member.setClientHandle("");
                member.setObjectTypeName(memberMorDetails.getEntitytype());
                Type type = new Type();
                type.setTypeName(memberMorDetails.getEntitytype());
                member.setType(type);
                member.setScope(null);
                member.setVsmUuid(memberMor);
                sg.getMember().add(member);
            }
            sg.setObjectId(mor);
            sg.setDescription("");
            sg.setClientHandle("");
            sg.setDynamicMemberDefinition(null);
            sg.setExtendedAttributes("");
            sg.setVsmUuid(mor);
            sg.setScope(new Scope());
            sg.setInheritanceAllowed("true");
            sg.setRevision((byte) 5);
            sg.setObjectTypeName(morDetails.getEntitytype());
            Type type = new Type();
            type.setTypeName(morDetails.getEntitytype());
            sg.setType(type);

            SecurityGroupEntity entity = new SecurityGroupEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(sg);
            entity.setEntityType(morDetails.getEntitytype());
            entry.setValue(Pair.of(securityGroupRequest, entity));

        }
    }

    private void processSecurityTagAssociations() {
        for (Map.Entry<String, Pair<SecurityTagAssociationRequest, SecurityTagMemberBasicInfoListEntity>> entry : stAssociationMap
                .entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            SecurityTagAssociationRequest stAssoReq = entry.getValue().getKey();

            SecurityTagMemberBasicInfoList stMembership = new SecurityTagMemberBasicInfoList();
            // Each associated VM mor becomes one Member in the basic-info list; with no mors the
            // list is empty and the entity is still written.
            for (String memberMor : stAssoReq.getAssociatedVMMorsList()) {
                MORNameEntry memberMorDetails = morToDetailMap.get(memberMor).getKey();
                Member member = new Member();
                member.setName(memberMorDetails.getName());
                member.setObjectId(memberMor);
                member.setExtendedAttributes("");
                member.setClientHandle("");
                member.setScope(null);
                member.setVsmUuid(memberMor);
                member.setObjectTypeName(memberMorDetails.getEntitytype());
                Type type = new Type();
                type.setTypeName(memberMorDetails.getEntitytype());
                member.setType(type);
                stMembership.getBasicinfo().add(member);
            }

            SecurityTagMemberBasicInfoListEntity entity = new SecurityTagMemberBasicInfoListEntity();
            entity.setManagerId(manager);
            entity.setEntityId(mor);
            entity.setEntity(stMembership);
            entity.setEntityType(morDetails.getEntitytype());
            entry.setValue(Pair.of(stAssoReq, entity));

        }
    }

    private void processSecurityGroupTranslations() {
        for (Map.Entry<String, Pair<SecurityGroupTranslationRequest, SecurityGroupTranslationEntity>> entry : sgTransMap
                .entrySet()) {
            String mor = entry.getKey();
            MORNameEntry morDetails = morToDetailMap.get(mor).getKey();
            SecurityGroupTranslationRequest sgTranslationRequest = entry.getValue().getKey();

            // The translation entity carries its data directly instead of wrapping an inner model
            // object, so its id fields are set here first.
            SecurityGroupTranslationEntity sgTrans = new SecurityGroupTranslationEntity();
            sgTrans.setManagerId(manager);
            sgTrans.setEntityId(mor);
            sgTrans.setEntityType(morDetails.getEntitytype());

            // All four containers are created even though only VMs and IPs are filled, so MAC and
            // vNIC lists are written empty.
            sgTrans.setVms(new SecurityGroupTranslationVms());
            sgTrans.setIps(new SecurityGroupTranslationIps());
            sgTrans.setMacs(new SecurityGroupTranslationMacs());
            sgTrans.setVnics(new SecurityGroupTranslationVnics());

            for (String memberMor : sgTranslationRequest.getTranslatedVMMorsList()) {
                MORNameEntry memberMorDetails = morToDetailMap.get(memberMor).getKey();
                VmNode vmNode = new VmNode();
                vmNode.setVmName(memberMorDetails.getName());
                vmNode.setVmId(memberMor);
                sgTrans.getVms().getVmnode().add(vmNode);
            }
            for (String ip : sgTranslationRequest.getTranslatedIPsList()) {
                // Each translated IP gets its own IpNode holding a one-address list; for example
                // two IPs produce two nodes.
                IpNode ipNode = new IpNode();
                IpAddressesType ipAddressesType = new IpAddressesType();
                ipAddressesType.getString().add(ip);
                ipNode.setIpAddresses(ipAddressesType);
                sgTrans.getIps().getIpNode().add(ipNode);
            }
            entry.setValue(Pair.of(sgTranslationRequest, sgTrans));
        }
    }

    /**
     * Wraps the JSON form of the entity into a config SDM of the given type, keyed by the entity id.
     */
    private SelfDescribingMessageDO generateConfigSDM(NSXEntity entity, String sdmType) {
        // The source id is this class's simple name, and every message shares CUSTOMER_ID and
        // timeStamp.
        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO.newBuilder().setType(sdmType)
                .setSourceId(SecuritySDMGenerator.class.getSimpleName()).setCustomerId(CUSTOMER_ID)
                .setTimestamp(timeStamp);
        // The hash key is the entity id, which is the object's mor.
        out.setHashKey(entity.getEntityId());
        // The JSON text is turned into bytes with String.getBytes(), which uses the platform
        // default charset.
        ByteString payload = ByteString.copyFrom(CommonUtils.serializeToJson(entity).getBytes());
        out.addPayloads(payload);
        return out.build();
    }

    public static void main(String[] args) throws IOException, ParseException {
        options.addOption(FLAG_SPEC, true, "Spec file location");
        options.addOption(FLAG_NSX_MAN, true, "NSXManager ip");
        options.addOption(FLAG_OUT_PREF, true, "Fully qualified path prefix for sdm files to be generated.");
        options.addOption(FLAG_CUSTOMER_ID, true, "Optional customer id (1 is default)");
        options.addOption(FLAG_TIME_STAMP, true, "Optional time stamp in millis for smds (current time is default)");
        CommandLine cmd = new BasicParser().parse(options, args);
        System.out.println("running with command: " + cmd.toString());

        // The spec, output prefix and manager flags are required. If any is missing, the usage
        // text is printed and the process exits with status 1.
        if (!cmd.hasOption(FLAG_SPEC) || !cmd.hasOption(FLAG_OUT_PREF) || !cmd.hasOption(FLAG_NSX_MAN)) {
            new HelpFormatter().printHelp("SecuritySDMGenerator", options);
            System.exit(1);
        }
        if (cmd.hasOption(FLAG_CUSTOMER_ID)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric id; for example
            // "-customerId 7" makes every message carry customer id 7.
            CUSTOMER_ID = Integer.parseInt(cmd.getOptionValue(FLAG_CUSTOMER_ID));
        }
        new SecuritySDMGenerator().generate(cmd);
    }
}
