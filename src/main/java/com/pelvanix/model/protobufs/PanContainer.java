/*
 * Holds seven repeated lists of nested messages (devices, logicalDevices, deviceGroups, vsyses,
 * zones, routers, interfaces) as an immutable protocol buffer message, and provides a mutable
 * Builder for assembling one. Bytes come in through PARSER, whose parsing constructor reads tagged
 * records into per-field ArrayLists and then makes them read-only. Bytes go out through writeTo,
 * which writes the fields in number order after getSerializedSize has cached the sizes. The
 * Builder keeps each list in one of two forms: a plain list guarded by one bit of bitField0_ for
 * copy-on-write, or a list handed off to a RepeatedFieldBuilder. buildPartial passes those lists
 * to a new message without copying them.
 */
package com.pelvanix.model.protobufs;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pan physical container
 */
@SuppressWarnings("serial")
public final class PanContainer extends GeneratedMessage
      implements PanContainerOrBuilder {
   // Use PanContainer.newBuilder() to construct.
   private PanContainer(GeneratedMessage.Builder<?> builder) {
      // Only Builder.buildPartial calls this, and it assigns the seven list fields right after
      // this returns. The builder's unknown fields are kept so that unrecognised input survives a
      // parse, edit and write round trip.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * This constructor leaves every list field null. The static initializer runs initFields on the
    * single instance built this way, so the default instance reports empty lists rather than null.
    * The boolean argument is never read.
    */
   private PanContainer(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   /**
    * Shared empty message returned by getDefaultInstance and getDefaultInstanceForType.
    * Builder.mergeFrom compares against this exact object to skip merging when nothing could be
    * added.
    */
   private static final PanContainer defaultInstance;

   public static PanContainer getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public PanContainer getDefaultInstanceForType() {
      return defaultInstance;
   }

   /**
    * Records whose tag matched none of the seven known cases end up here. getSerializedSize and
    * writeTo both include them, so they are written back out unchanged.
    */
   private final UnknownFieldSet unknownFields;

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads records until readTag returns 0 at the end of input, or until parseUnknownField reports
    * an end-group tag. Each record is appended to its list in the order it arrives, so two records
    * with tag 10 give a devices list of size 2 in wire order.
    */
   private PanContainer(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
         throws InvalidProtocolBufferException {
      // Every list starts as the shared empty list, so a field with no records on the wire reads
      // as empty, not null.
      initFields();
      // Holds one bit per list, set once that list has been swapped for a fresh ArrayList during
      // this parse. Bit 0x01 is devices, 0x02 logicalDevices, 0x04 deviceGroups, 0x08 vsyses, 0x10
      // zones, 0x20 routers and 0x40 interfaces. The bits decide both when to allocate and which
      // lists the finally block must make read-only.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
         boolean done = false;
         while (!done) {
            // A tag packs the field number and wire type as number * 8 + type. Each known field
            // here is a length-delimited message, wire type 2, so field 1 arrives as 1 * 8 + 2 =
            // 10 and field 7 as 7 * 8 + 2 = 58.
            int tag = input.readTag();
            switch (tag) {
            // readTag returns 0 when the input is exhausted, which ends this message normally.
            case 0:
               done = true;
               break;
            // Any other tag goes to the unknown field set, including a known field number sent
            // with the wrong wire type. parseUnknownField returns false only for an end-group tag,
            // which also stops the loop. Placing default before the numbered cases does not change
            // which case matches.
            default: {
               if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
               break;
            }
            case 10: {
               // The first devices record replaces the shared empty list with an ArrayList and
               // sets bit 0x01. Later devices records skip this and append to the same list.
               if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                  devices_ = new ArrayList<PanDevice>();
                  mutable_bitField0_ |= 0x00000001;
               }
               // readMessage reads a varint length and then parses exactly that many bytes with
               // the PanDevice parser. The registry is passed on so nested types can resolve their
               // own extensions.
               devices_.add(input.readMessage(PanDevice.PARSER, extensionRegistry));
               break;
            }
            // Tag 18 is field 2, logicalDevices. It uses the same allocate-once-then-append
            // pattern under bit 0x02.
            case 18: {
               if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                  logicalDevices_ = new ArrayList<PanLogicalDevice>();
                  mutable_bitField0_ |= 0x00000002;
               }
               logicalDevices_.add(input.readMessage(PanLogicalDevice.PARSER, extensionRegistry));
               break;
            }
            // Tag 26 is field 3, deviceGroups, tracked by bit 0x04.
            case 26: {
               if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                  deviceGroups_ = new ArrayList<PanDeviceGroup>();
                  mutable_bitField0_ |= 0x00000004;
               }
               deviceGroups_.add(input.readMessage(PanDeviceGroup.PARSER, extensionRegistry));
               break;
            }
            // Tag 34 is field 4, vsyses, tracked by bit 0x08.
            case 34: {
               if ((mutable_bitField0_ & 0x00000008) != 0x00000008) {
                  vsyses_ = new ArrayList<PanVirtualSystem>();
                  mutable_bitField0_ |= 0x00000008;
               }
               vsyses_.add(input.readMessage(PanVirtualSystem.PARSER, extensionRegistry));
               break;
            }
            // Tag 42 is field 5, zones, tracked by bit 0x10.
            case 42: {
               if ((mutable_bitField0_ & 0x00000010) != 0x00000010) {
                  zones_ = new ArrayList<PanZone>();
                  mutable_bitField0_ |= 0x00000010;
               }
               zones_.add(input.readMessage(PanZone.PARSER, extensionRegistry));
               break;
            }
            // Tag 50 is field 6, routers, tracked by bit 0x20.
            case 50: {
               if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                  routers_ = new ArrayList<PanVirtualRouter>();
                  mutable_bitField0_ |= 0x00000020;
               }
               routers_.add(input.readMessage(PanVirtualRouter.PARSER, extensionRegistry));
               break;
            }
            // Tag 58 is field 7, interfaces, tracked by bit 0x40; it is the highest field number
            // this message knows.
            case 58: {
               if ((mutable_bitField0_ & 0x00000040) != 0x00000040) {
                  interfaces_ = new ArrayList<PanInterface>();
                  mutable_bitField0_ |= 0x00000040;
               }
               interfaces_.add(input.readMessage(PanInterface.PARSER, extensionRegistry));
               break;
            }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaches the partly filled message to the exception. A caller such as
         // Builder.mergeFrom(CodedInputStream) can then keep the records read before the failure.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         // Other I/O failures are rewrapped, keeping only their message text, so callers see a
         // single exception type that carries the partial message.
         throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
         // This block runs on success and on failure alike, so even the unfinished message
         // attached to an exception exposes read-only lists. Only lists whose bit is set hold an
         // ArrayList that needs wrapping; the others are still the shared empty list.
         if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
            devices_ = Collections.unmodifiableList(devices_);
         }
         if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
            logicalDevices_ = Collections.unmodifiableList(logicalDevices_);
         }
         if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
            deviceGroups_ = Collections.unmodifiableList(deviceGroups_);
         }
         if ((mutable_bitField0_ & 0x00000008) == 0x00000008) {
            vsyses_ = Collections.unmodifiableList(vsyses_);
         }
         if ((mutable_bitField0_ & 0x00000010) == 0x00000010) {
            zones_ = Collections.unmodifiableList(zones_);
         }
         if ((mutable_bitField0_ & 0x00000020) == 0x00000020) {
            routers_ = Collections.unmodifiableList(routers_);
         }
         if ((mutable_bitField0_ & 0x00000040) == 0x00000040) {
            interfaces_ = Collections.unmodifiableList(interfaces_);
         }
         // The unknown fields are frozen only after every record has been read or the loop has
         // failed, so none collected so far are lost.
         this.unknownFields = unknownFields.build();
         makeExtensionsImmutable();
      }
   }

   /**
    * The descriptor for this message type comes from PanPhysicalProto. Reflection-based code uses
    * it to find the seven repeated fields by number and name.
    */
   public static final Descriptors.Descriptor getDescriptor() {
      return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanContainer_descriptor;
   }

   @Override
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the descriptor's fields to the accessors of this
      // class and Builder on first use. The Builder's own internalGetFieldAccessorTable returns
      // the same table.
      return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanContainer_fieldAccessorTable
            .ensureFieldAccessorsInitialized(PanContainer.class, Builder.class);
   }

   /**
    * Every static parseFrom and parseDelimitedFrom below goes through this parser.
    * parsePartialFrom builds the message without checking isInitialized; the AbstractParser
    * parseFrom methods add that check on top and throw if any nested element fails it.
    */
   public static Parser<PanContainer> PARSER = new AbstractParser<PanContainer>() {
      @Override
      public PanContainer parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
         return new PanContainer(input, extensionRegistry);
      }
   };

   @Override
   public Parser<PanContainer> getParserForType() {
      return PARSER;
   }

   // repeated .com.pelvanix.pan.physical.PanDevice devices = 1;
   public static final int DEVICES_FIELD_NUMBER = 1;
   /**
    * Holds the devices in wire order. It is set by initFields, the parsing constructor or
    * Builder.buildPartial, and no method of this class reassigns it afterwards.
    */
   private List<PanDevice> devices_;

   /**
    * Returns the stored list itself, not a copy. After parsing it is either the shared empty list
    * or a read-only wrapper.
    */
   @Override
   public List<PanDevice> getDevicesList() {
      return devices_;
   }

   /**
    * Returns the same list object as getDevicesList, typed through the read-only view interface.
    */
   @Override
   public List<? extends PanDeviceOrBuilder> getDevicesOrBuilderList() {
      return devices_;
   }

   @Override
   public int getDevicesCount() {
      return devices_.size();
   }

   /**
    * index must lie in 0 to getDevicesCount() - 1; otherwise the list's get throws
    * IndexOutOfBoundsException.
    */
   @Override
   public PanDevice getDevices(int index) {
      return devices_.get(index);
   }

   @Override
   public PanDeviceOrBuilder getDevicesOrBuilder(int index) {
      // Returns the same element as getDevices(index); on a built message every element is a
      // finished PanDevice.
      return devices_.get(index);
   }

   // repeated .com.pelvanix.pan.physical.PanLogicalDevice logicalDevices = 2;
   public static final int LOGICALDEVICES_FIELD_NUMBER = 2;
   /**
    * Holds the logical devices in wire order. Its accessors below behave exactly like the devices
    * ones.
    */
   private List<PanLogicalDevice> logicalDevices_;

   @Override
   public List<PanLogicalDevice> getLogicalDevicesList() {
      // Returns the stored list without copying; it is shared with every other caller of this
      // method.
      return logicalDevices_;
   }

   @Override
   public List<? extends PanLogicalDeviceOrBuilder> getLogicalDevicesOrBuilderList() {
      return logicalDevices_;
   }

   @Override
   public int getLogicalDevicesCount() {
      return logicalDevices_.size();
   }

   @Override
   public PanLogicalDevice getLogicalDevices(int index) {
      // An index outside 0 to getLogicalDevicesCount() - 1 throws IndexOutOfBoundsException from
      // the list.
      return logicalDevices_.get(index);
   }

   @Override
   public PanLogicalDeviceOrBuilder getLogicalDevicesOrBuilder(int index) {
      return logicalDevices_.get(index);
   }

   // repeated .com.pelvanix.pan.physical.PanDeviceGroup deviceGroups = 3;
   public static final int DEVICEGROUPS_FIELD_NUMBER = 3;
   /**
    * Holds the device groups in wire order, filled from tag 26 records or handed over by a
    * builder.
    */
   private List<PanDeviceGroup> deviceGroups_;

   @Override
   public List<PanDeviceGroup> getDeviceGroupsList() {
      // Returns the stored list directly, so repeated calls give the same object.
      return deviceGroups_;
   }

   @Override
   public List<? extends PanDeviceGroupOrBuilder> getDeviceGroupsOrBuilderList() {
      return deviceGroups_;
   }

   @Override
   public int getDeviceGroupsCount() {
      return deviceGroups_.size();
   }

   @Override
   public PanDeviceGroup getDeviceGroups(int index) {
      // An index outside 0 to getDeviceGroupsCount() - 1 throws IndexOutOfBoundsException from the
      // list.
      return deviceGroups_.get(index);
   }

   @Override
   public PanDeviceGroupOrBuilder getDeviceGroupsOrBuilder(int index) {
      return deviceGroups_.get(index);
   }

   // repeated .com.pelvanix.pan.physical.PanVirtualSystem vsyses = 4;
   public static final int VSYSES_FIELD_NUMBER = 4;
   /**
    * Holds the vsyses elements in wire order, filled from tag 34 records or handed over by a
    * builder.
    */
   private List<PanVirtualSystem> vsyses_;

   @Override
   public List<PanVirtualSystem> getVsysesList() {
      return vsyses_;
   }

   @Override
   public List<? extends PanVirtualSystemOrBuilder> getVsysesOrBuilderList() {
      return vsyses_;
   }

   @Override
   public int getVsysesCount() {
      // Reports the size of the stored list; it is 0 for the default instance and for input with
      // no tag 34 records.
      return vsyses_.size();
   }

   @Override
   public PanVirtualSystem getVsyses(int index) {
      // An index outside 0 to getVsysesCount() - 1 throws IndexOutOfBoundsException from the list.
      return vsyses_.get(index);
   }

   @Override
   public PanVirtualSystemOrBuilder getVsysesOrBuilder(int index) {
      return vsyses_.get(index);
   }

   // repeated .com.pelvanix.pan.physical.PanZone zones = 5;
   public static final int ZONES_FIELD_NUMBER = 5;
   /**
    * Holds the zones in wire order, filled from tag 42 records or handed over by a builder.
    */
   private List<PanZone> zones_;

   @Override
   public List<PanZone> getZonesList() {
      return zones_;
   }

   @Override
   public List<? extends PanZoneOrBuilder> getZonesOrBuilderList() {
      return zones_;
   }

   @Override
   public int getZonesCount() {
      return zones_.size();
   }

   @Override
   public PanZone getZones(int index) {
      // An index outside 0 to getZonesCount() - 1 throws IndexOutOfBoundsException from the list.
      return zones_.get(index);
   }

   @Override
   public PanZoneOrBuilder getZonesOrBuilder(int index) {
      return zones_.get(index);
   }

   // repeated .com.pelvanix.pan.physical.PanVirtualRouter routers = 6;
   public static final int ROUTERS_FIELD_NUMBER = 6;
   /**
    * Holds the routers in wire order, filled from tag 50 records or handed over by a builder.
    */
   private List<PanVirtualRouter> routers_;

   @Override
   public List<PanVirtualRouter> getRoutersList() {
      return routers_;
   }

   @Override
   public List<? extends PanVirtualRouterOrBuilder> getRoutersOrBuilderList() {
      return routers_;
   }

   @Override
   public int getRoutersCount() {
      return routers_.size();
   }

   @Override
   public PanVirtualRouter getRouters(int index) {
      // An index outside 0 to getRoutersCount() - 1 throws IndexOutOfBoundsException from the
      // list.
      return routers_.get(index);
   }

   @Override
   public PanVirtualRouterOrBuilder getRoutersOrBuilder(int index) {
      return routers_.get(index);
   }

   // repeated .com.pelvanix.pan.physical.PanInterface interfaces = 7;
   public static final int INTERFACES_FIELD_NUMBER = 7;
   /**
    * Holds the interfaces in wire order, filled from tag 58 records or handed over by a builder.
    */
   private List<PanInterface> interfaces_;

   @Override
   public List<PanInterface> getInterfacesList() {
      return interfaces_;
   }

   @Override
   public List<? extends PanInterfaceOrBuilder> getInterfacesOrBuilderList() {
      return interfaces_;
   }

   @Override
   public int getInterfacesCount() {
      return interfaces_.size();
   }

   @Override
   public PanInterface getInterfaces(int index) {
      // An index outside 0 to getInterfacesCount() - 1 throws IndexOutOfBoundsException from the
      // list.
      return interfaces_.get(index);
   }

   @Override
   public PanInterfaceOrBuilder getInterfacesOrBuilder(int index) {
      return interfaces_.get(index);
   }

   /**
    * Points all seven lists at the shared empty list. The parsing constructor and the static
    * initializer call this before anything reads a field, so no getter sees null.
    */
   private void initFields() {
      devices_ = Collections.emptyList();
      logicalDevices_ = Collections.emptyList();
      deviceGroups_ = Collections.emptyList();
      vsyses_ = Collections.emptyList();
      zones_ = Collections.emptyList();
      routers_ = Collections.emptyList();
      interfaces_ = Collections.emptyList();
   }

   /**
    * Caches the result of isInitialized: -1 means not yet computed, 0 means false and 1 means
    * true. The cache stays valid because no method of this class reassigns the lists once the
    * message is constructed.
    */
   private byte memoizedIsInitialized = -1;

   @Override
   public final boolean isInitialized() {
      // A cached answer returns at once, so each message walks its nested elements at most once.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1)
         return isInitialized == 1;

      // The container counts as initialized only when every element of every list does. The first
      // failing element caches false and ends the check, so later lists are not visited. With all
      // seven lists empty the loops do nothing and the result is true.
      for (int i = 0; i < getDevicesCount(); i++) {
         if (!getDevices(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      for (int i = 0; i < getLogicalDevicesCount(); i++) {
         if (!getLogicalDevices(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      for (int i = 0; i < getDeviceGroupsCount(); i++) {
         if (!getDeviceGroups(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      for (int i = 0; i < getVsysesCount(); i++) {
         if (!getVsyses(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      for (int i = 0; i < getZonesCount(); i++) {
         if (!getZones(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      for (int i = 0; i < getRoutersCount(); i++) {
         if (!getRouters(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      for (int i = 0; i < getInterfacesCount(); i++) {
         if (!getInterfaces(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
         }
      }
      // This is reached only when no element failed, including the case where every list is empty.
      memoizedIsInitialized = 1;
      return true;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // The return value is unused. The call fills the cached sizes of this message and of every
      // nested element, so the length prefixes that writeMessage writes below reuse those cached
      // values.
      getSerializedSize();
      for (int i = 0; i < devices_.size(); i++) {
         // Field 1 uses tag byte 10, the same value the parser's case 10 expects.
         output.writeMessage(1, devices_.get(i));
      }
      for (int i = 0; i < logicalDevices_.size(); i++) {
         output.writeMessage(2, logicalDevices_.get(i));
      }
      for (int i = 0; i < deviceGroups_.size(); i++) {
         output.writeMessage(3, deviceGroups_.get(i));
      }
      for (int i = 0; i < vsyses_.size(); i++) {
         output.writeMessage(4, vsyses_.get(i));
      }
      for (int i = 0; i < zones_.size(); i++) {
         output.writeMessage(5, zones_.get(i));
      }
      for (int i = 0; i < routers_.size(); i++) {
         output.writeMessage(6, routers_.get(i));
      }
      for (int i = 0; i < interfaces_.size(); i++) {
         output.writeMessage(7, interfaces_.get(i));
      }
      // Unknown fields always come after all known fields. Any that were interleaved with known
      // records in the input therefore move to the end on output.
      getUnknownFields().writeTo(output);
   }

   /**
    * -1 means the size has not been computed yet; any other value is the byte count that
    * getSerializedSize returned earlier.
    */
   private int memoizedSerializedSize = -1;

   @Override
   public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // The cached size is reused because the lists and unknown fields it was computed from do not
      // change after construction.
      if (size != -1)
         return size;

      // Each element costs one tag byte (field numbers below 16 fit in one byte), plus a varint
      // length, plus its own size. A 10-byte PanDevice adds 1 + 1 + 10 = 12. A 200-byte one adds 1
      // + 2 + 200 = 203, because 200 needs two varint bytes.
      size = 0;
      for (int i = 0; i < devices_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(1, devices_.get(i));
      }
      for (int i = 0; i < logicalDevices_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(2, logicalDevices_.get(i));
      }
      for (int i = 0; i < deviceGroups_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(3, deviceGroups_.get(i));
      }
      for (int i = 0; i < vsyses_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(4, vsyses_.get(i));
      }
      for (int i = 0; i < zones_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(5, zones_.get(i));
      }
      for (int i = 0; i < routers_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(6, routers_.get(i));
      }
      for (int i = 0; i < interfaces_.size(); i++) {
         size += CodedOutputStream.computeMessageSize(7, interfaces_.get(i));
      }
      // Unknown fields count toward the total so that this size matches the bytes writeTo
      // produces.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
   }

   private static final long serialVersionUID = 0L;

   @Override
   protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
   }

   /**
    * Each parseFrom overload hands its input to PARSER. Input whose nested elements fail
    * isInitialized is rejected with InvalidProtocolBufferException instead of being returned.
    */
   public static PanContainer parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   /**
    * The registry is passed down to each nested element's parser through readMessage in the
    * parsing constructor.
    */
   public static PanContainer parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
         throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * Parses the whole array as one message; an empty array yields a message with seven empty
    * lists.
    */
   public static PanContainer parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static PanContainer parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
         throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * Reads the stream to its end as one message, so any bytes after it would be parsed as further
    * fields of the same message.
    */
   public static PanContainer parseFrom(InputStream input) throws IOException {
      return PARSER.parseFrom(input);
   }

   public static PanContainer parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
   }

   /**
    * Expects a varint byte count before the message and reads only that many bytes, which lets
    * several messages share one stream. At a clean end of stream it returns null instead of a
    * message.
    */
   public static PanContainer parseDelimitedFrom(InputStream input) throws IOException {
      return PARSER.parseDelimitedFrom(input);
   }

   public static PanContainer parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
         throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   /**
    * Reads from the coded stream until readTag returns 0; the stream's own size and recursion
    * limits apply.
    */
   public static PanContainer parseFrom(CodedInputStream input) throws IOException {
      return PARSER.parseFrom(input);
   }

   public static PanContainer parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
         throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
   }

   /**
    * Starts an empty Builder whose lists are all the shared empty list.
    */
   public static Builder newBuilder() {
      return Builder.create();
   }

   @Override
   public Builder newBuilderForType() {
      return newBuilder();
   }

   public static Builder newBuilder(PanContainer prototype) {
      // Builds a copy source through mergeFrom, which adopts prototype's lists without copying
      // until the first edit in the new builder.
      return newBuilder().mergeFrom(prototype);
   }

   @Override
   public Builder toBuilder() {
      // The returned builder starts with this message's lists shared, so editing it never changes
      // this message.
      return newBuilder(this);
   }

   @Override
   protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      // Used when this message is edited as a nested element of another builder; the new Builder
      // reports its changes to parent.
      Builder builder = new Builder(parent);
      return builder;
   }

   /**
    * Protobuf type {@code com.pelvanix.pan.physical.PanContainer}
    */
   public static final class Builder extends GeneratedMessage.Builder<Builder> implements PanContainerOrBuilder {
      public static final Descriptors.Descriptor getDescriptor() {
         // Uses the same descriptor as the message class, so reflection sees identical fields on
         // both.
         return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanContainer_descriptor;
      }

      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
         return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanContainer_fieldAccessorTable
               .ensureFieldAccessorsInitialized(PanContainer.class, Builder.class);
      }

      // Construct using com.pelvanix.model.protobufs.PanContainer.newBuilder()
      private Builder() {
         // Field builders are created here only when alwaysUseFieldBuilders is set. Otherwise each
         // list stays a plain list until a nested builder is first requested.
         maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent) {
         // The parent receives change notices from this builder through onChanged.
         super(parent);
         maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // When set, all seven lists switch to RepeatedFieldBuilder form at construction, and
         // their plain list fields become null.
         if (PanContainer.alwaysUseFieldBuilders) {
            getDevicesFieldBuilder();
            getLogicalDevicesFieldBuilder();
            getDeviceGroupsFieldBuilder();
            getVsysesFieldBuilder();
            getZonesFieldBuilder();
            getRoutersFieldBuilder();
            getInterfacesFieldBuilder();
         }
      }

      private static Builder create() {
         return new Builder();
      }

      @Override
      public Builder clear() {
         // super.clear resets the unknown fields. Each list then either returns to the shared
         // empty list with its ownership bit cleared, or, when a field builder exists, has that
         // builder emptied and kept.
         super.clear();
         if (devicesBuilder_ == null) {
            devices_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000001);
         } else {
            devicesBuilder_.clear();
         }
         if (logicalDevicesBuilder_ == null) {
            logicalDevices_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000002);
         } else {
            logicalDevicesBuilder_.clear();
         }
         if (deviceGroupsBuilder_ == null) {
            deviceGroups_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000004);
         } else {
            deviceGroupsBuilder_.clear();
         }
         if (vsysesBuilder_ == null) {
            vsyses_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000008);
         } else {
            vsysesBuilder_.clear();
         }
         if (zonesBuilder_ == null) {
            zones_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000010);
         } else {
            zonesBuilder_.clear();
         }
         if (routersBuilder_ == null) {
            routers_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000020);
         } else {
            routersBuilder_.clear();
         }
         if (interfacesBuilder_ == null) {
            interfaces_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000040);
         } else {
            interfacesBuilder_.clear();
         }
         return this;
      }

      @Override
      public Builder clone() {
         // Builds a partial snapshot and merges it into a fresh builder. The clone shares lists
         // with that snapshot until either side edits, and this builder's bits are cleared by the
         // snapshot just as any buildPartial call clears them.
         return create().mergeFrom(buildPartial());
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return PanPhysicalProto.internal_static_com_pelvanix_pan_physical_PanContainer_descriptor;
      }

      @Override
      public PanContainer getDefaultInstanceForType() {
         return PanContainer.getDefaultInstance();
      }

      @Override
      public PanContainer build() {
         PanContainer result = buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         }
         return result;
      }

      @Override
      public PanContainer buildPartial() {
         // Each list moves to the result without copying. An owned ArrayList is wrapped read-only
         // and its bit cleared, so the next edit here copies it rather than changing the built
         // message. For example, after two addDevices calls and buildPartial, a third addDevices
         // copies the two-element list before appending, and the built message still holds two.
         PanContainer result = new PanContainer(this);
         int from_bitField0_ = bitField0_;
         if (devicesBuilder_ == null) {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
               devices_ = Collections.unmodifiableList(devices_);
               bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.devices_ = devices_;
         } else {
            // With a field builder present, that builder produces the list given to the result,
            // built from its current elements.
            result.devices_ = devicesBuilder_.build();
         }
         // Same hand-off rule for logicalDevices under bit 0x02.
         if (logicalDevicesBuilder_ == null) {
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
               logicalDevices_ = Collections.unmodifiableList(logicalDevices_);
               bitField0_ = (bitField0_ & ~0x00000002);
            }
            result.logicalDevices_ = logicalDevices_;
         } else {
            result.logicalDevices_ = logicalDevicesBuilder_.build();
         }
         if (deviceGroupsBuilder_ == null) {
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
               deviceGroups_ = Collections.unmodifiableList(deviceGroups_);
               bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.deviceGroups_ = deviceGroups_;
         } else {
            result.deviceGroups_ = deviceGroupsBuilder_.build();
         }
         // Same hand-off rule for vsyses under bit 0x08.
         if (vsysesBuilder_ == null) {
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
               vsyses_ = Collections.unmodifiableList(vsyses_);
               bitField0_ = (bitField0_ & ~0x00000008);
            }
            result.vsyses_ = vsyses_;
         } else {
            result.vsyses_ = vsysesBuilder_.build();
         }
         if (zonesBuilder_ == null) {
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
               zones_ = Collections.unmodifiableList(zones_);
               bitField0_ = (bitField0_ & ~0x00000010);
            }
            result.zones_ = zones_;
         } else {
            result.zones_ = zonesBuilder_.build();
         }
         if (routersBuilder_ == null) {
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
               routers_ = Collections.unmodifiableList(routers_);
               bitField0_ = (bitField0_ & ~0x00000020);
            }
            result.routers_ = routers_;
         } else {
            result.routers_ = routersBuilder_.build();
         }
         // Interfaces use bit 0x40, the last of the seven ownership bits.
         if (interfacesBuilder_ == null) {
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
               interfaces_ = Collections.unmodifiableList(interfaces_);
               bitField0_ = (bitField0_ & ~0x00000040);
            }
            result.interfaces_ = interfaces_;
         } else {
            result.interfaces_ = interfacesBuilder_.build();
         }
         // Lets the base builder record that a message was built from its current state.
         onBuilt();
         return result;
      }

      @Override
      public Builder mergeFrom(Message other) {
         // Takes the field-by-field path for a PanContainer and falls back to the superclass's
         // descriptor-driven merge for any other message type.
         if (other instanceof PanContainer) {
            return mergeFrom((PanContainer) other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public Builder mergeFrom(PanContainer other) {
         // Merging the default instance could add nothing, so the identity check skips the field
         // walk. A different but empty message still walks all seven fields and adds nothing.
         if (other == PanContainer.getDefaultInstance())
            return this;
         if (devicesBuilder_ == null) {
            // An empty target adopts the other message's list object and clears its bit, leaving
            // it shared until the next edit. A non-empty target copies into its own ArrayList and
            // appends, keeping its own elements first; for example, target [a] merged with other
            // [b, c] gives [a, b, c].
            if (!other.devices_.isEmpty()) {
               if (devices_.isEmpty()) {
                  devices_ = other.devices_;
                  bitField0_ = (bitField0_ & ~0x00000001);
               } else {
                  ensureDevicesIsMutable();
                  devices_.addAll(other.devices_);
               }
               // onChanged runs only when something was actually added to the plain list.
               onChanged();
            }
         } else {
            if (!other.devices_.isEmpty()) {
               // A field builder that holds nothing is disposed and the other list adopted the
               // same way. A new field builder is created over that list only when
               // alwaysUseFieldBuilders is set.
               if (devicesBuilder_.isEmpty()) {
                  devicesBuilder_.dispose();
                  devicesBuilder_ = null;
                  devices_ = other.devices_;
                  bitField0_ = (bitField0_ & ~0x00000001);
                  devicesBuilder_ = PanContainer.alwaysUseFieldBuilders ? getDevicesFieldBuilder() : null;
               } else {
                  // Otherwise the other elements are appended through the field builder after the
                  // existing ones.
                  devicesBuilder_.addAllMessages(other.devices_);
               }
            }
         }
         // Same merge rules for logicalDevices, with bit 0x02 marking ownership.
         if (logicalDevicesBuilder_ == null) {
            if (!other.logicalDevices_.isEmpty()) {
               if (logicalDevices_.isEmpty()) {
                  logicalDevices_ = other.logicalDevices_;
                  bitField0_ = (bitField0_ & ~0x00000002);
               } else {
                  ensureLogicalDevicesIsMutable();
                  logicalDevices_.addAll(other.logicalDevices_);
               }
               onChanged();
            }
         } else {
            if (!other.logicalDevices_.isEmpty()) {
               if (logicalDevicesBuilder_.isEmpty()) {
                  logicalDevicesBuilder_.dispose();
                  logicalDevicesBuilder_ = null;
                  logicalDevices_ = other.logicalDevices_;
                  bitField0_ = (bitField0_ & ~0x00000002);
                  logicalDevicesBuilder_ = PanContainer.alwaysUseFieldBuilders ? getLogicalDevicesFieldBuilder() : null;
               } else {
                  logicalDevicesBuilder_.addAllMessages(other.logicalDevices_);
               }
            }
         }
         // Same merge rules for deviceGroups, with bit 0x04.
         if (deviceGroupsBuilder_ == null) {
            if (!other.deviceGroups_.isEmpty()) {
               if (deviceGroups_.isEmpty()) {
                  deviceGroups_ = other.deviceGroups_;
                  bitField0_ = (bitField0_ & ~0x00000004);
               } else {
                  ensureDeviceGroupsIsMutable();
                  deviceGroups_.addAll(other.deviceGroups_);
               }
               onChanged();
            }
         } else {
            if (!other.deviceGroups_.isEmpty()) {
               if (deviceGroupsBuilder_.isEmpty()) {
                  deviceGroupsBuilder_.dispose();
                  deviceGroupsBuilder_ = null;
                  deviceGroups_ = other.deviceGroups_;
                  bitField0_ = (bitField0_ & ~0x00000004);
                  deviceGroupsBuilder_ = PanContainer.alwaysUseFieldBuilders ? getDeviceGroupsFieldBuilder() : null;
               } else {
                  deviceGroupsBuilder_.addAllMessages(other.deviceGroups_);
               }
            }
         }
         // Same merge rules for vsyses, with bit 0x08.
         if (vsysesBuilder_ == null) {
            if (!other.vsyses_.isEmpty()) {
               if (vsyses_.isEmpty()) {
                  vsyses_ = other.vsyses_;
                  bitField0_ = (bitField0_ & ~0x00000008);
               } else {
                  ensureVsysesIsMutable();
                  vsyses_.addAll(other.vsyses_);
               }
               onChanged();
            }
         } else {
            if (!other.vsyses_.isEmpty()) {
               if (vsysesBuilder_.isEmpty()) {
                  vsysesBuilder_.dispose();
                  vsysesBuilder_ = null;
                  vsyses_ = other.vsyses_;
                  bitField0_ = (bitField0_ & ~0x00000008);
                  vsysesBuilder_ = PanContainer.alwaysUseFieldBuilders ? getVsysesFieldBuilder() : null;
               } else {
                  vsysesBuilder_.addAllMessages(other.vsyses_);
               }
            }
         }
         // Same merge rules for zones, with bit 0x10.
         if (zonesBuilder_ == null) {
            if (!other.zones_.isEmpty()) {
               if (zones_.isEmpty()) {
                  zones_ = other.zones_;
                  bitField0_ = (bitField0_ & ~0x00000010);
               } else {
                  ensureZonesIsMutable();
                  zones_.addAll(other.zones_);
               }
               onChanged();
            }
         } else {
            if (!other.zones_.isEmpty()) {
               if (zonesBuilder_.isEmpty()) {
                  zonesBuilder_.dispose();
                  zonesBuilder_ = null;
                  zones_ = other.zones_;
                  bitField0_ = (bitField0_ & ~0x00000010);
                  zonesBuilder_ = PanContainer.alwaysUseFieldBuilders ? getZonesFieldBuilder() : null;
               } else {
                  zonesBuilder_.addAllMessages(other.zones_);
               }
            }
         }
         // Same merge rules for routers, with bit 0x20.
         if (routersBuilder_ == null) {
            if (!other.routers_.isEmpty()) {
               if (routers_.isEmpty()) {
                  routers_ = other.routers_;
                  bitField0_ = (bitField0_ & ~0x00000020);
               } else {
                  ensureRoutersIsMutable();
                  routers_.addAll(other.routers_);
               }
               onChanged();
            }
         } else {
            if (!other.routers_.isEmpty()) {
               if (routersBuilder_.isEmpty()) {
                  routersBuilder_.dispose();
                  routersBuilder_ = null;
                  routers_ = other.routers_;
                  bitField0_ = (bitField0_ & ~0x00000020);
                  routersBuilder_ = PanContainer.alwaysUseFieldBuilders ? getRoutersFieldBuilder() : null;
               } else {
                  routersBuilder_.addAllMessages(other.routers_);
               }
            }
         }
         // Same merge rules for interfaces, with bit 0x40.
         if (interfacesBuilder_ == null) {
            if (!other.interfaces_.isEmpty()) {
               if (interfaces_.isEmpty()) {
                  interfaces_ = other.interfaces_;
                  bitField0_ = (bitField0_ & ~0x00000040);
               } else {
                  ensureInterfacesIsMutable();
                  interfaces_.addAll(other.interfaces_);
               }
               onChanged();
            }
         } else {
            if (!other.interfaces_.isEmpty()) {
               if (interfacesBuilder_.isEmpty()) {
                  interfacesBuilder_.dispose();
                  interfacesBuilder_ = null;
                  interfaces_ = other.interfaces_;
                  bitField0_ = (bitField0_ & ~0x00000040);
                  interfacesBuilder_ = PanContainer.alwaysUseFieldBuilders ? getInterfacesFieldBuilder() : null;
               } else {
                  interfacesBuilder_.addAllMessages(other.interfaces_);
               }
            }
         }
         // Unknown fields are merged after all known lists, combining with any this builder
         // already holds.
         this.mergeUnknownFields(other.getUnknownFields());
         return this;
      }

      @Override
      public final boolean isInitialized() {
         // Unlike the message version, this check walks the current lists or field builders on
         // every call with no cache, because the builder can change between calls.
         for (int i = 0; i < getDevicesCount(); i++) {
            if (!getDevices(i).isInitialized()) {
               return false;
            }
         }
         for (int i = 0; i < getLogicalDevicesCount(); i++) {
            if (!getLogicalDevices(i).isInitialized()) {
               return false;
            }
         }
         for (int i = 0; i < getDeviceGroupsCount(); i++) {
            if (!getDeviceGroups(i).isInitialized()) {
               return false;
            }
         }
         for (int i = 0; i < getVsysesCount(); i++) {
            if (!getVsyses(i).isInitialized()) {
               return false;
            }
         }
         for (int i = 0; i < getZonesCount(); i++) {
            if (!getZones(i).isInitialized()) {
               return false;
            }
         }
         for (int i = 0; i < getRoutersCount(); i++) {
            if (!getRouters(i).isInitialized()) {
               return false;
            }
         }
         for (int i = 0; i < getInterfacesCount(); i++) {
            if (!getInterfaces(i).isInitialized()) {
               return false;
            }
         }
         return true;
      }

      @Override
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         PanContainer parsedMessage = null;
         try {
            // Parses a whole message from input and merges it into this builder. If parsing fails,
            // the finally block still merges the partial message carried by the exception before
            // the exception propagates, so records read before the fault stay in this builder.
            parsedMessage = PanContainer.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // The partial message is captured before rethrowing so the finally block can merge it.
            parsedMessage = (PanContainer) e.getUnfinishedMessage();
            throw e;
         } finally {
            // parsedMessage stays null only when no message object came back, and then nothing is
            // merged.
            if (parsedMessage != null) {
               mergeFrom(parsedMessage);
            }
         }
         return this;
      }

      /**
       * Uses one bit per list with the same layout as in parsing, 0x01 for devices through 0x40
       * for interfaces. A set bit means the list field holds an ArrayList this builder created and
       * may change in place. A clear bit means the list may be shared with a built or merged
       * message and must be copied before any change.
       */
      private int bitField0_;

      // repeated .com.pelvanix.pan.physical.PanDevice devices = 1;
      private List<PanDevice> devices_ = Collections.emptyList();

      /**
       * Copy-on-write step that runs before each in-place change. A shared list is copied into a
       * new ArrayList and the bit is set, so later changes in this builder skip the copy.
       */
      private void ensureDevicesIsMutable() {
         if (!((bitField0_ & 0x00000001) == 0x00000001)) {
            devices_ = new ArrayList<PanDevice>(devices_);
            bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null until a nested PanDevice builder is requested or alwaysUseFieldBuilders is set. Once
       * it exists it holds the elements and devices_ is null, which is why every accessor checks
       * it first.
       */
      private RepeatedFieldBuilder<PanDevice, PanDevice.Builder, PanDeviceOrBuilder> devicesBuilder_;

      @Override
      public List<PanDevice> getDevicesList() {
         if (devicesBuilder_ == null) {
            // The plain list is wrapped read-only before it is returned, so callers cannot change
            // it without going through ensureDevicesIsMutable.
            return Collections.unmodifiableList(devices_);
         } else {
            return devicesBuilder_.getMessageList();
         }
      }

      @Override
      public int getDevicesCount() {
         if (devicesBuilder_ == null) {
            return devices_.size();
         } else {
            return devicesBuilder_.getCount();
         }
      }

      @Override
      public PanDevice getDevices(int index) {
         if (devicesBuilder_ == null) {
            return devices_.get(index);
         } else {
            return devicesBuilder_.getMessage(index);
         }
      }

      public Builder setDevices(int index, PanDevice value) {
         if (devicesBuilder_ == null) {
            // A null value is rejected before the list is touched. An index outside 0 to size - 1
            // makes the list's set throw IndexOutOfBoundsException after the copy-on-write step
            // has already run.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureDevicesIsMutable();
            devices_.set(index, value);
            // onChanged tells a parent builder, if there is one, that this builder's content
            // changed.
            onChanged();
         } else {
            devicesBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setDevices(int index, PanDevice.Builder builderForValue) {
         if (devicesBuilder_ == null) {
            ensureDevicesIsMutable();
            // build() runs immediately, so the stored element is the message as of this call;
            // later edits to builderForValue do not reach this list.
            devices_.set(index, builderForValue.build());
            onChanged();
         } else {
            devicesBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addDevices(PanDevice value) {
         if (devicesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureDevicesIsMutable();
            // Appends at the end; the order of appends is the order writeTo later emits.
            devices_.add(value);
            onChanged();
         } else {
            devicesBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addDevices(int index, PanDevice value) {
         if (devicesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureDevicesIsMutable();
            // Inserts before the element now at index and shifts the rest; an index equal to the
            // size appends.
            devices_.add(index, value);
            onChanged();
         } else {
            devicesBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addDevices(PanDevice.Builder builderForValue) {
         if (devicesBuilder_ == null) {
            ensureDevicesIsMutable();
            devices_.add(builderForValue.build());
            onChanged();
         } else {
            devicesBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addDevices(int index, PanDevice.Builder builderForValue) {
         if (devicesBuilder_ == null) {
            ensureDevicesIsMutable();
            devices_.add(index, builderForValue.build());
            onChanged();
         } else {
            devicesBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllDevices(Iterable<? extends PanDevice> values) {
         if (devicesBuilder_ == null) {
            ensureDevicesIsMutable();
            // GeneratedMessage.Builder.addAll copies the elements of values into the list, which
            // is now owned by this builder.
            GeneratedMessage.Builder.addAll(values, devices_);
            onChanged();
         } else {
            devicesBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearDevices() {
         if (devicesBuilder_ == null) {
            // Reverts to the shared empty list and clears the bit instead of emptying the list in
            // place, so a list already handed to a built message is left alone.
            devices_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
         } else {
            devicesBuilder_.clear();
         }
         return this;
      }

      public Builder removeDevices(int index) {
         if (devicesBuilder_ == null) {
            // The copy-on-write step runs first, so removal never alters a list shared with a
            // built message.
            ensureDevicesIsMutable();
            devices_.remove(index);
            onChanged();
         } else {
            devicesBuilder_.remove(index);
         }
         return this;
      }

      public PanDevice.Builder getDevicesBuilder(int index) {
         // Forces the switch to a field builder, then returns an editable builder for the element
         // at index. Edits to that builder appear in later builds of this container.
         return getDevicesFieldBuilder().getBuilder(index);
      }

      @Override
      public PanDeviceOrBuilder getDevicesOrBuilder(int index) {
         if (devicesBuilder_ == null) {
            return devices_.get(index);
         } else {
            return devicesBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanDeviceOrBuilder> getDevicesOrBuilderList() {
         if (devicesBuilder_ != null) {
            return devicesBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(devices_);
         }
      }

      public PanDevice.Builder addDevicesBuilder() {
         // Appends a builder for a new PanDevice that starts from the default instance. It also
         // switches this list into field-builder mode for good.
         return getDevicesFieldBuilder().addBuilder(PanDevice.getDefaultInstance());
      }

      public PanDevice.Builder addDevicesBuilder(int index) {
         return getDevicesFieldBuilder().addBuilder(index, PanDevice.getDefaultInstance());
      }

      public List<PanDevice.Builder> getDevicesBuilderList() {
         // Also forces field-builder mode; the returned list views each element as an editable
         // builder.
         return getDevicesFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanDevice, PanDevice.Builder, PanDeviceOrBuilder> getDevicesFieldBuilder() {
         if (devicesBuilder_ == null) {
            // Hands the current list to a new RepeatedFieldBuilder, together with a flag saying
            // whether this builder owns it, so the field builder copies a shared list before
            // changing it. getParentForChildren and isClean let element edits be reported back to
            // this builder.
            devicesBuilder_ = new RepeatedFieldBuilder<PanDevice, PanDevice.Builder, PanDeviceOrBuilder>(devices_,
                  ((bitField0_ & 0x00000001) == 0x00000001), getParentForChildren(), isClean());
            // Nulling the plain list leaves the field builder as the only holder of the elements.
            devices_ = null;
         }
         return devicesBuilder_;
      }

      // repeated .com.pelvanix.pan.physical.PanLogicalDevice logicalDevices = 2;
      private List<PanLogicalDevice> logicalDevices_ = Collections.emptyList();

      /**
       * Copy-on-write for logicalDevices under bit 0x02; a shared list is copied once, then
       * changed in place.
       */
      private void ensureLogicalDevicesIsMutable() {
         if (!((bitField0_ & 0x00000002) == 0x00000002)) {
            logicalDevices_ = new ArrayList<PanLogicalDevice>(logicalDevices_);
            bitField0_ |= 0x00000002;
         }
      }

      /**
       * Once created, this field builder replaces logicalDevices_, which becomes null.
       */
      private RepeatedFieldBuilder<PanLogicalDevice, PanLogicalDevice.Builder, PanLogicalDeviceOrBuilder> logicalDevicesBuilder_;

      @Override
      public List<PanLogicalDevice> getLogicalDevicesList() {
         if (logicalDevicesBuilder_ == null) {
            // Wraps the plain list read-only so callers must go through the setters.
            return Collections.unmodifiableList(logicalDevices_);
         } else {
            return logicalDevicesBuilder_.getMessageList();
         }
      }

      @Override
      public int getLogicalDevicesCount() {
         if (logicalDevicesBuilder_ == null) {
            return logicalDevices_.size();
         } else {
            return logicalDevicesBuilder_.getCount();
         }
      }

      @Override
      public PanLogicalDevice getLogicalDevices(int index) {
         if (logicalDevicesBuilder_ == null) {
            return logicalDevices_.get(index);
         } else {
            return logicalDevicesBuilder_.getMessage(index);
         }
      }

      public Builder setLogicalDevices(int index, PanLogicalDevice value) {
         if (logicalDevicesBuilder_ == null) {
            // Null is rejected only on the plain list path; the field builder path passes value to
            // setMessage as is.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureLogicalDevicesIsMutable();
            logicalDevices_.set(index, value);
            onChanged();
         } else {
            logicalDevicesBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setLogicalDevices(int index, PanLogicalDevice.Builder builderForValue) {
         if (logicalDevicesBuilder_ == null) {
            ensureLogicalDevicesIsMutable();
            // A null builderForValue fails with NullPointerException when build() is called on it.
            logicalDevices_.set(index, builderForValue.build());
            onChanged();
         } else {
            logicalDevicesBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addLogicalDevices(PanLogicalDevice value) {
         if (logicalDevicesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureLogicalDevicesIsMutable();
            // Appends to the owned copy and then notifies any parent builder through onChanged.
            logicalDevices_.add(value);
            onChanged();
         } else {
            logicalDevicesBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addLogicalDevices(int index, PanLogicalDevice value) {
         if (logicalDevicesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureLogicalDevicesIsMutable();
            logicalDevices_.add(index, value);
            onChanged();
         } else {
            logicalDevicesBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addLogicalDevices(PanLogicalDevice.Builder builderForValue) {
         if (logicalDevicesBuilder_ == null) {
            ensureLogicalDevicesIsMutable();
            logicalDevices_.add(builderForValue.build());
            onChanged();
         } else {
            logicalDevicesBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addLogicalDevices(int index, PanLogicalDevice.Builder builderForValue) {
         if (logicalDevicesBuilder_ == null) {
            ensureLogicalDevicesIsMutable();
            logicalDevices_.add(index, builderForValue.build());
            onChanged();
         } else {
            logicalDevicesBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllLogicalDevices(Iterable<? extends PanLogicalDevice> values) {
         if (logicalDevicesBuilder_ == null) {
            ensureLogicalDevicesIsMutable();
            // Copies every element of values into the owned list in iteration order.
            GeneratedMessage.Builder.addAll(values, logicalDevices_);
            onChanged();
         } else {
            logicalDevicesBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearLogicalDevices() {
         if (logicalDevicesBuilder_ == null) {
            // Drops the list reference rather than clearing it, so earlier built messages keep
            // their elements.
            logicalDevices_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
         } else {
            logicalDevicesBuilder_.clear();
         }
         return this;
      }

      public Builder removeLogicalDevices(int index) {
         if (logicalDevicesBuilder_ == null) {
            ensureLogicalDevicesIsMutable();
            // An index outside 0 to size - 1 throws IndexOutOfBoundsException after the copy has
            // been made.
            logicalDevices_.remove(index);
            onChanged();
         } else {
            logicalDevicesBuilder_.remove(index);
         }
         return this;
      }

      public PanLogicalDevice.Builder getLogicalDevicesBuilder(int index) {
         // Forces field-builder mode for logicalDevices before returning the element's builder.
         return getLogicalDevicesFieldBuilder().getBuilder(index);
      }

      @Override
      public PanLogicalDeviceOrBuilder getLogicalDevicesOrBuilder(int index) {
         if (logicalDevicesBuilder_ == null) {
            return logicalDevices_.get(index);
         } else {
            return logicalDevicesBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanLogicalDeviceOrBuilder> getLogicalDevicesOrBuilderList() {
         if (logicalDevicesBuilder_ != null) {
            return logicalDevicesBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(logicalDevices_);
         }
      }

      public PanLogicalDevice.Builder addLogicalDevicesBuilder() {
         // Adds a default PanLogicalDevice builder and returns it for editing in place.
         return getLogicalDevicesFieldBuilder().addBuilder(PanLogicalDevice.getDefaultInstance());
      }

      public PanLogicalDevice.Builder addLogicalDevicesBuilder(int index) {
         return getLogicalDevicesFieldBuilder().addBuilder(index, PanLogicalDevice.getDefaultInstance());
      }

      public List<PanLogicalDevice.Builder> getLogicalDevicesBuilderList() {
         return getLogicalDevicesFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanLogicalDevice, PanLogicalDevice.Builder, PanLogicalDeviceOrBuilder> getLogicalDevicesFieldBuilder() {
         if (logicalDevicesBuilder_ == null) {
            // Passes the ownership flag from bit 0x02, so the field builder knows whether it must
            // copy before editing.
            logicalDevicesBuilder_ = new RepeatedFieldBuilder<PanLogicalDevice, PanLogicalDevice.Builder, PanLogicalDeviceOrBuilder>(
                  logicalDevices_, ((bitField0_ & 0x00000002) == 0x00000002), getParentForChildren(), isClean());
            logicalDevices_ = null;
         }
         return logicalDevicesBuilder_;
      }

      // repeated .com.pelvanix.pan.physical.PanDeviceGroup deviceGroups = 3;
      private List<PanDeviceGroup> deviceGroups_ = Collections.emptyList();

      /**
       * Copy-on-write for deviceGroups under bit 0x04.
       */
      private void ensureDeviceGroupsIsMutable() {
         if (!((bitField0_ & 0x00000004) == 0x00000004)) {
            deviceGroups_ = new ArrayList<PanDeviceGroup>(deviceGroups_);
            bitField0_ |= 0x00000004;
         }
      }

      /**
       * Once created, this field builder replaces deviceGroups_, which becomes null.
       */
      private RepeatedFieldBuilder<PanDeviceGroup, PanDeviceGroup.Builder, PanDeviceGroupOrBuilder> deviceGroupsBuilder_;

      @Override
      public List<PanDeviceGroup> getDeviceGroupsList() {
         if (deviceGroupsBuilder_ == null) {
            return Collections.unmodifiableList(deviceGroups_);
         } else {
            return deviceGroupsBuilder_.getMessageList();
         }
      }

      @Override
      public int getDeviceGroupsCount() {
         if (deviceGroupsBuilder_ == null) {
            return deviceGroups_.size();
         } else {
            return deviceGroupsBuilder_.getCount();
         }
      }

      @Override
      public PanDeviceGroup getDeviceGroups(int index) {
         if (deviceGroupsBuilder_ == null) {
            return deviceGroups_.get(index);
         } else {
            return deviceGroupsBuilder_.getMessage(index);
         }
      }

      public Builder setDeviceGroups(int index, PanDeviceGroup value) {
         if (deviceGroupsBuilder_ == null) {
            // A null value throws before the copy, so a failed call leaves the list unchanged.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureDeviceGroupsIsMutable();
            deviceGroups_.set(index, value);
            onChanged();
         } else {
            deviceGroupsBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setDeviceGroups(int index, PanDeviceGroup.Builder builderForValue) {
         if (deviceGroupsBuilder_ == null) {
            ensureDeviceGroupsIsMutable();
            deviceGroups_.set(index, builderForValue.build());
            onChanged();
         } else {
            deviceGroupsBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addDeviceGroups(PanDeviceGroup value) {
         if (deviceGroupsBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureDeviceGroupsIsMutable();
            // Appends after ensureDeviceGroupsIsMutable has made sure the list is this builder's
            // own.
            deviceGroups_.add(value);
            onChanged();
         } else {
            deviceGroupsBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addDeviceGroups(int index, PanDeviceGroup value) {
         if (deviceGroupsBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureDeviceGroupsIsMutable();
            deviceGroups_.add(index, value);
            onChanged();
         } else {
            deviceGroupsBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addDeviceGroups(PanDeviceGroup.Builder builderForValue) {
         if (deviceGroupsBuilder_ == null) {
            ensureDeviceGroupsIsMutable();
            deviceGroups_.add(builderForValue.build());
            onChanged();
         } else {
            deviceGroupsBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addDeviceGroups(int index, PanDeviceGroup.Builder builderForValue) {
         if (deviceGroupsBuilder_ == null) {
            ensureDeviceGroupsIsMutable();
            deviceGroups_.add(index, builderForValue.build());
            onChanged();
         } else {
            deviceGroupsBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllDeviceGroups(Iterable<? extends PanDeviceGroup> values) {
         if (deviceGroupsBuilder_ == null) {
            ensureDeviceGroupsIsMutable();
            GeneratedMessage.Builder.addAll(values, deviceGroups_);
            onChanged();
         } else {
            deviceGroupsBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearDeviceGroups() {
         if (deviceGroupsBuilder_ == null) {
            // Restores the shared empty list and clears bit 0x04 so the next add copies again.
            deviceGroups_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
         } else {
            deviceGroupsBuilder_.clear();
         }
         return this;
      }

      public Builder removeDeviceGroups(int index) {
         if (deviceGroupsBuilder_ == null) {
            ensureDeviceGroupsIsMutable();
            // Removal runs on the owned copy, never on a list a built message still holds.
            deviceGroups_.remove(index);
            onChanged();
         } else {
            deviceGroupsBuilder_.remove(index);
         }
         return this;
      }

      public PanDeviceGroup.Builder getDeviceGroupsBuilder(int index) {
         // Forces field-builder mode for deviceGroups before returning the element's builder.
         return getDeviceGroupsFieldBuilder().getBuilder(index);
      }

      @Override
      public PanDeviceGroupOrBuilder getDeviceGroupsOrBuilder(int index) {
         if (deviceGroupsBuilder_ == null) {
            return deviceGroups_.get(index);
         } else {
            return deviceGroupsBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanDeviceGroupOrBuilder> getDeviceGroupsOrBuilderList() {
         if (deviceGroupsBuilder_ != null) {
            return deviceGroupsBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(deviceGroups_);
         }
      }

      public PanDeviceGroup.Builder addDeviceGroupsBuilder() {
         // Adds a default PanDeviceGroup builder and returns it for editing in place.
         return getDeviceGroupsFieldBuilder().addBuilder(PanDeviceGroup.getDefaultInstance());
      }

      public PanDeviceGroup.Builder addDeviceGroupsBuilder(int index) {
         return getDeviceGroupsFieldBuilder().addBuilder(index, PanDeviceGroup.getDefaultInstance());
      }

      public List<PanDeviceGroup.Builder> getDeviceGroupsBuilderList() {
         return getDeviceGroupsFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanDeviceGroup, PanDeviceGroup.Builder, PanDeviceGroupOrBuilder> getDeviceGroupsFieldBuilder() {
         if (deviceGroupsBuilder_ == null) {
            // Passes the ownership flag from bit 0x04 and the parent hooks, then the plain list is
            // nulled.
            deviceGroupsBuilder_ = new RepeatedFieldBuilder<PanDeviceGroup, PanDeviceGroup.Builder, PanDeviceGroupOrBuilder>(
                  deviceGroups_, ((bitField0_ & 0x00000004) == 0x00000004), getParentForChildren(), isClean());
            deviceGroups_ = null;
         }
         return deviceGroupsBuilder_;
      }

      // repeated .com.pelvanix.pan.physical.PanVirtualSystem vsyses = 4;
      private List<PanVirtualSystem> vsyses_ = Collections.emptyList();

      /**
       * Copy-on-write for vsyses under bit 0x08.
       */
      private void ensureVsysesIsMutable() {
         if (!((bitField0_ & 0x00000008) == 0x00000008)) {
            vsyses_ = new ArrayList<PanVirtualSystem>(vsyses_);
            bitField0_ |= 0x00000008;
         }
      }

      /**
       * Once created, this field builder replaces vsyses_, which becomes null.
       */
      private RepeatedFieldBuilder<PanVirtualSystem, PanVirtualSystem.Builder, PanVirtualSystemOrBuilder> vsysesBuilder_;

      @Override
      public List<PanVirtualSystem> getVsysesList() {
         if (vsysesBuilder_ == null) {
            return Collections.unmodifiableList(vsyses_);
         } else {
            return vsysesBuilder_.getMessageList();
         }
      }

      @Override
      public int getVsysesCount() {
         // Counts either the plain list or the field builder, whichever currently holds the
         // elements.
         if (vsysesBuilder_ == null) {
            return vsyses_.size();
         } else {
            return vsysesBuilder_.getCount();
         }
      }

      @Override
      public PanVirtualSystem getVsyses(int index) {
         if (vsysesBuilder_ == null) {
            return vsyses_.get(index);
         } else {
            return vsysesBuilder_.getMessage(index);
         }
      }

      public Builder setVsyses(int index, PanVirtualSystem value) {
         if (vsysesBuilder_ == null) {
            // A null value throws before the copy, so a failed call leaves the list unchanged.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureVsysesIsMutable();
            vsyses_.set(index, value);
            onChanged();
         } else {
            vsysesBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setVsyses(int index, PanVirtualSystem.Builder builderForValue) {
         if (vsysesBuilder_ == null) {
            ensureVsysesIsMutable();
            vsyses_.set(index, builderForValue.build());
            onChanged();
         } else {
            vsysesBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addVsyses(PanVirtualSystem value) {
         if (vsysesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureVsysesIsMutable();
            // Appends to the owned copy and then signals the change through onChanged.
            vsyses_.add(value);
            onChanged();
         } else {
            vsysesBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addVsyses(int index, PanVirtualSystem value) {
         if (vsysesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureVsysesIsMutable();
            // Inserts before the element now at index; an index above the size throws
            // IndexOutOfBoundsException.
            vsyses_.add(index, value);
            onChanged();
         } else {
            vsysesBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addVsyses(PanVirtualSystem.Builder builderForValue) {
         if (vsysesBuilder_ == null) {
            ensureVsysesIsMutable();
            vsyses_.add(builderForValue.build());
            onChanged();
         } else {
            vsysesBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addVsyses(int index, PanVirtualSystem.Builder builderForValue) {
         if (vsysesBuilder_ == null) {
            ensureVsysesIsMutable();
            vsyses_.add(index, builderForValue.build());
            onChanged();
         } else {
            vsysesBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllVsyses(Iterable<? extends PanVirtualSystem> values) {
         if (vsysesBuilder_ == null) {
            ensureVsysesIsMutable();
            GeneratedMessage.Builder.addAll(values, vsyses_);
            onChanged();
         } else {
            vsysesBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearVsyses() {
         if (vsysesBuilder_ == null) {
            // Restores the shared empty list and clears bit 0x08 rather than emptying in place.
            vsyses_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
         } else {
            vsysesBuilder_.clear();
         }
         return this;
      }

      public Builder removeVsyses(int index) {
         if (vsysesBuilder_ == null) {
            ensureVsysesIsMutable();
            vsyses_.remove(index);
            onChanged();
         } else {
            vsysesBuilder_.remove(index);
         }
         return this;
      }

      public PanVirtualSystem.Builder getVsysesBuilder(int index) {
         // Forces field-builder mode for vsyses before returning the element's builder.
         return getVsysesFieldBuilder().getBuilder(index);
      }

      @Override
      public PanVirtualSystemOrBuilder getVsysesOrBuilder(int index) {
         if (vsysesBuilder_ == null) {
            return vsyses_.get(index);
         } else {
            return vsysesBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanVirtualSystemOrBuilder> getVsysesOrBuilderList() {
         if (vsysesBuilder_ != null) {
            return vsysesBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(vsyses_);
         }
      }

      public PanVirtualSystem.Builder addVsysesBuilder() {
         // Adds a default PanVirtualSystem builder and returns it for editing in place.
         return getVsysesFieldBuilder().addBuilder(PanVirtualSystem.getDefaultInstance());
      }

      public PanVirtualSystem.Builder addVsysesBuilder(int index) {
         return getVsysesFieldBuilder().addBuilder(index, PanVirtualSystem.getDefaultInstance());
      }

      public List<PanVirtualSystem.Builder> getVsysesBuilderList() {
         return getVsysesFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanVirtualSystem, PanVirtualSystem.Builder, PanVirtualSystemOrBuilder> getVsysesFieldBuilder() {
         if (vsysesBuilder_ == null) {
            // Passes the ownership flag from bit 0x08 and the parent hooks, then the plain list is
            // nulled.
            vsysesBuilder_ = new RepeatedFieldBuilder<PanVirtualSystem, PanVirtualSystem.Builder, PanVirtualSystemOrBuilder>(
                  vsyses_, ((bitField0_ & 0x00000008) == 0x00000008), getParentForChildren(), isClean());
            vsyses_ = null;
         }
         return vsysesBuilder_;
      }

      // repeated .com.pelvanix.pan.physical.PanZone zones = 5;
      private List<PanZone> zones_ = Collections.emptyList();

      /**
       * Copy-on-write for zones under bit 0x10.
       */
      private void ensureZonesIsMutable() {
         if (!((bitField0_ & 0x00000010) == 0x00000010)) {
            zones_ = new ArrayList<PanZone>(zones_);
            bitField0_ |= 0x00000010;
         }
      }

      /**
       * Once created, this field builder replaces zones_, which becomes null.
       */
      private RepeatedFieldBuilder<PanZone, PanZone.Builder, PanZoneOrBuilder> zonesBuilder_;

      @Override
      public List<PanZone> getZonesList() {
         if (zonesBuilder_ == null) {
            return Collections.unmodifiableList(zones_);
         } else {
            return zonesBuilder_.getMessageList();
         }
      }

      @Override
      public int getZonesCount() {
         if (zonesBuilder_ == null) {
            return zones_.size();
         } else {
            return zonesBuilder_.getCount();
         }
      }

      @Override
      public PanZone getZones(int index) {
         if (zonesBuilder_ == null) {
            return zones_.get(index);
         } else {
            return zonesBuilder_.getMessage(index);
         }
      }

      public Builder setZones(int index, PanZone value) {
         if (zonesBuilder_ == null) {
            // A null value throws before the copy, so a failed call leaves the list unchanged.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureZonesIsMutable();
            zones_.set(index, value);
            onChanged();
         } else {
            zonesBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setZones(int index, PanZone.Builder builderForValue) {
         if (zonesBuilder_ == null) {
            ensureZonesIsMutable();
            zones_.set(index, builderForValue.build());
            onChanged();
         } else {
            zonesBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addZones(PanZone value) {
         if (zonesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureZonesIsMutable();
            // Appends to the owned copy and then signals the change through onChanged.
            zones_.add(value);
            onChanged();
         } else {
            zonesBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addZones(int index, PanZone value) {
         if (zonesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureZonesIsMutable();
            zones_.add(index, value);
            onChanged();
         } else {
            zonesBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addZones(PanZone.Builder builderForValue) {
         if (zonesBuilder_ == null) {
            ensureZonesIsMutable();
            zones_.add(builderForValue.build());
            onChanged();
         } else {
            zonesBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addZones(int index, PanZone.Builder builderForValue) {
         if (zonesBuilder_ == null) {
            ensureZonesIsMutable();
            zones_.add(index, builderForValue.build());
            onChanged();
         } else {
            zonesBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllZones(Iterable<? extends PanZone> values) {
         if (zonesBuilder_ == null) {
            ensureZonesIsMutable();
            // Copies every element of values into the owned list in iteration order.
            GeneratedMessage.Builder.addAll(values, zones_);
            onChanged();
         } else {
            zonesBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearZones() {
         if (zonesBuilder_ == null) {
            // Restores the shared empty list and clears bit 0x10 rather than emptying in place.
            zones_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000010);
            onChanged();
         } else {
            zonesBuilder_.clear();
         }
         return this;
      }

      public Builder removeZones(int index) {
         if (zonesBuilder_ == null) {
            ensureZonesIsMutable();
            zones_.remove(index);
            onChanged();
         } else {
            zonesBuilder_.remove(index);
         }
         return this;
      }

      public PanZone.Builder getZonesBuilder(int index) {
         // Forces field-builder mode for zones before returning the element's builder.
         return getZonesFieldBuilder().getBuilder(index);
      }

      @Override
      public PanZoneOrBuilder getZonesOrBuilder(int index) {
         if (zonesBuilder_ == null) {
            return zones_.get(index);
         } else {
            return zonesBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanZoneOrBuilder> getZonesOrBuilderList() {
         if (zonesBuilder_ != null) {
            return zonesBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(zones_);
         }
      }

      public PanZone.Builder addZonesBuilder() {
         // Adds a default PanZone builder and returns it for editing in place.
         return getZonesFieldBuilder().addBuilder(PanZone.getDefaultInstance());
      }

      public PanZone.Builder addZonesBuilder(int index) {
         return getZonesFieldBuilder().addBuilder(index, PanZone.getDefaultInstance());
      }

      public List<PanZone.Builder> getZonesBuilderList() {
         return getZonesFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanZone, PanZone.Builder, PanZoneOrBuilder> getZonesFieldBuilder() {
         if (zonesBuilder_ == null) {
            // Passes the ownership flag from bit 0x10 and the parent hooks, then the plain list is
            // nulled.
            zonesBuilder_ = new RepeatedFieldBuilder<PanZone, PanZone.Builder, PanZoneOrBuilder>(zones_,
                  ((bitField0_ & 0x00000010) == 0x00000010), getParentForChildren(), isClean());
            zones_ = null;
         }
         return zonesBuilder_;
      }

      // repeated .com.pelvanix.pan.physical.PanVirtualRouter routers = 6;
      private List<PanVirtualRouter> routers_ = Collections.emptyList();

      /**
       * Copy-on-write for routers under bit 0x20.
       */
      private void ensureRoutersIsMutable() {
         if (!((bitField0_ & 0x00000020) == 0x00000020)) {
            routers_ = new ArrayList<PanVirtualRouter>(routers_);
            bitField0_ |= 0x00000020;
         }
      }

      /**
       * Once created, this field builder replaces routers_, which becomes null.
       */
      private RepeatedFieldBuilder<PanVirtualRouter, PanVirtualRouter.Builder, PanVirtualRouterOrBuilder> routersBuilder_;

      @Override
      public List<PanVirtualRouter> getRoutersList() {
         if (routersBuilder_ == null) {
            return Collections.unmodifiableList(routers_);
         } else {
            return routersBuilder_.getMessageList();
         }
      }

      @Override
      public int getRoutersCount() {
         if (routersBuilder_ == null) {
            return routers_.size();
         } else {
            return routersBuilder_.getCount();
         }
      }

      @Override
      public PanVirtualRouter getRouters(int index) {
         if (routersBuilder_ == null) {
            return routers_.get(index);
         } else {
            return routersBuilder_.getMessage(index);
         }
      }

      public Builder setRouters(int index, PanVirtualRouter value) {
         if (routersBuilder_ == null) {
            // A null value throws before the copy, so a failed call leaves the list unchanged.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureRoutersIsMutable();
            routers_.set(index, value);
            onChanged();
         } else {
            routersBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setRouters(int index, PanVirtualRouter.Builder builderForValue) {
         if (routersBuilder_ == null) {
            ensureRoutersIsMutable();
            routers_.set(index, builderForValue.build());
            onChanged();
         } else {
            routersBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addRouters(PanVirtualRouter value) {
         if (routersBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureRoutersIsMutable();
            // Appends to the owned copy and then signals the change through onChanged.
            routers_.add(value);
            onChanged();
         } else {
            routersBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addRouters(int index, PanVirtualRouter value) {
         if (routersBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureRoutersIsMutable();
            routers_.add(index, value);
            onChanged();
         } else {
            routersBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addRouters(PanVirtualRouter.Builder builderForValue) {
         if (routersBuilder_ == null) {
            ensureRoutersIsMutable();
            routers_.add(builderForValue.build());
            onChanged();
         } else {
            routersBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addRouters(int index, PanVirtualRouter.Builder builderForValue) {
         if (routersBuilder_ == null) {
            ensureRoutersIsMutable();
            routers_.add(index, builderForValue.build());
            onChanged();
         } else {
            routersBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllRouters(Iterable<? extends PanVirtualRouter> values) {
         if (routersBuilder_ == null) {
            ensureRoutersIsMutable();
            // Copies every element of values into the owned list in iteration order.
            GeneratedMessage.Builder.addAll(values, routers_);
            onChanged();
         } else {
            routersBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearRouters() {
         if (routersBuilder_ == null) {
            // Restores the shared empty list and clears bit 0x20 rather than emptying in place.
            routers_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
         } else {
            routersBuilder_.clear();
         }
         return this;
      }

      public Builder removeRouters(int index) {
         if (routersBuilder_ == null) {
            ensureRoutersIsMutable();
            routers_.remove(index);
            onChanged();
         } else {
            routersBuilder_.remove(index);
         }
         return this;
      }

      public PanVirtualRouter.Builder getRoutersBuilder(int index) {
         // Forces field-builder mode for routers before returning the element's builder.
         return getRoutersFieldBuilder().getBuilder(index);
      }

      @Override
      public PanVirtualRouterOrBuilder getRoutersOrBuilder(int index) {
         if (routersBuilder_ == null) {
            return routers_.get(index);
         } else {
            return routersBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanVirtualRouterOrBuilder> getRoutersOrBuilderList() {
         if (routersBuilder_ != null) {
            return routersBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(routers_);
         }
      }

      public PanVirtualRouter.Builder addRoutersBuilder() {
         // Adds a default PanVirtualRouter builder and returns it for editing in place.
         return getRoutersFieldBuilder().addBuilder(PanVirtualRouter.getDefaultInstance());
      }

      public PanVirtualRouter.Builder addRoutersBuilder(int index) {
         return getRoutersFieldBuilder().addBuilder(index, PanVirtualRouter.getDefaultInstance());
      }

      public List<PanVirtualRouter.Builder> getRoutersBuilderList() {
         return getRoutersFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanVirtualRouter, PanVirtualRouter.Builder, PanVirtualRouterOrBuilder> getRoutersFieldBuilder() {
         if (routersBuilder_ == null) {
            // Passes the ownership flag from bit 0x20 and the parent hooks, then the plain list is
            // nulled.
            routersBuilder_ = new RepeatedFieldBuilder<PanVirtualRouter, PanVirtualRouter.Builder, PanVirtualRouterOrBuilder>(
                  routers_, ((bitField0_ & 0x00000020) == 0x00000020), getParentForChildren(), isClean());
            routers_ = null;
         }
         return routersBuilder_;
      }

      // repeated .com.pelvanix.pan.physical.PanInterface interfaces = 7;
      private List<PanInterface> interfaces_ = Collections.emptyList();

      /**
       * Copy-on-write for interfaces under bit 0x40, the last ownership bit.
       */
      private void ensureInterfacesIsMutable() {
         if (!((bitField0_ & 0x00000040) == 0x00000040)) {
            interfaces_ = new ArrayList<PanInterface>(interfaces_);
            bitField0_ |= 0x00000040;
         }
      }

      /**
       * Once created, this field builder replaces interfaces_, which becomes null.
       */
      private RepeatedFieldBuilder<PanInterface, PanInterface.Builder, PanInterfaceOrBuilder> interfacesBuilder_;

      @Override
      public List<PanInterface> getInterfacesList() {
         if (interfacesBuilder_ == null) {
            return Collections.unmodifiableList(interfaces_);
         } else {
            return interfacesBuilder_.getMessageList();
         }
      }

      @Override
      public int getInterfacesCount() {
         if (interfacesBuilder_ == null) {
            return interfaces_.size();
         } else {
            return interfacesBuilder_.getCount();
         }
      }

      @Override
      public PanInterface getInterfaces(int index) {
         if (interfacesBuilder_ == null) {
            return interfaces_.get(index);
         } else {
            return interfacesBuilder_.getMessage(index);
         }
      }

      public Builder setInterfaces(int index, PanInterface value) {
         if (interfacesBuilder_ == null) {
            // A null value throws before the copy, so a failed call leaves the list unchanged.
            if (value == null) {
               throw new NullPointerException();
            }
            ensureInterfacesIsMutable();
            interfaces_.set(index, value);
            onChanged();
         } else {
            interfacesBuilder_.setMessage(index, value);
         }
         return this;
      }

      public Builder setInterfaces(int index, PanInterface.Builder builderForValue) {
         if (interfacesBuilder_ == null) {
            ensureInterfacesIsMutable();
            interfaces_.set(index, builderForValue.build());
            onChanged();
         } else {
            interfacesBuilder_.setMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addInterfaces(PanInterface value) {
         if (interfacesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureInterfacesIsMutable();
            // Appends to the owned copy and then signals the change through onChanged.
            interfaces_.add(value);
            onChanged();
         } else {
            interfacesBuilder_.addMessage(value);
         }
         return this;
      }

      public Builder addInterfaces(int index, PanInterface value) {
         if (interfacesBuilder_ == null) {
            if (value == null) {
               throw new NullPointerException();
            }
            ensureInterfacesIsMutable();
            interfaces_.add(index, value);
            onChanged();
         } else {
            interfacesBuilder_.addMessage(index, value);
         }
         return this;
      }

      public Builder addInterfaces(PanInterface.Builder builderForValue) {
         if (interfacesBuilder_ == null) {
            ensureInterfacesIsMutable();
            interfaces_.add(builderForValue.build());
            onChanged();
         } else {
            interfacesBuilder_.addMessage(builderForValue.build());
         }
         return this;
      }

      public Builder addInterfaces(int index, PanInterface.Builder builderForValue) {
         if (interfacesBuilder_ == null) {
            ensureInterfacesIsMutable();
            interfaces_.add(index, builderForValue.build());
            onChanged();
         } else {
            interfacesBuilder_.addMessage(index, builderForValue.build());
         }
         return this;
      }

      public Builder addAllInterfaces(Iterable<? extends PanInterface> values) {
         if (interfacesBuilder_ == null) {
            ensureInterfacesIsMutable();
            // Copies every element of values into the owned list in iteration order.
            GeneratedMessage.Builder.addAll(values, interfaces_);
            onChanged();
         } else {
            interfacesBuilder_.addAllMessages(values);
         }
         return this;
      }

      public Builder clearInterfaces() {
         if (interfacesBuilder_ == null) {
            // Restores the shared empty list and clears bit 0x40 rather than emptying in place.
            interfaces_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
         } else {
            interfacesBuilder_.clear();
         }
         return this;
      }

      public Builder removeInterfaces(int index) {
         if (interfacesBuilder_ == null) {
            ensureInterfacesIsMutable();
            interfaces_.remove(index);
            onChanged();
         } else {
            interfacesBuilder_.remove(index);
         }
         return this;
      }

      public PanInterface.Builder getInterfacesBuilder(int index) {
         // Forces field-builder mode for interfaces before returning the element's builder.
         return getInterfacesFieldBuilder().getBuilder(index);
      }

      @Override
      public PanInterfaceOrBuilder getInterfacesOrBuilder(int index) {
         if (interfacesBuilder_ == null) {
            return interfaces_.get(index);
         } else {
            return interfacesBuilder_.getMessageOrBuilder(index);
         }
      }

      @Override
      public List<? extends PanInterfaceOrBuilder> getInterfacesOrBuilderList() {
         if (interfacesBuilder_ != null) {
            return interfacesBuilder_.getMessageOrBuilderList();
         } else {
            return Collections.unmodifiableList(interfaces_);
         }
      }

      public PanInterface.Builder addInterfacesBuilder() {
         // Adds a default PanInterface builder and returns it for editing in place.
         return getInterfacesFieldBuilder().addBuilder(PanInterface.getDefaultInstance());
      }

      public PanInterface.Builder addInterfacesBuilder(int index) {
         return getInterfacesFieldBuilder().addBuilder(index, PanInterface.getDefaultInstance());
      }

      public List<PanInterface.Builder> getInterfacesBuilderList() {
         return getInterfacesFieldBuilder().getBuilderList();
      }

      private RepeatedFieldBuilder<PanInterface, PanInterface.Builder, PanInterfaceOrBuilder> getInterfacesFieldBuilder() {
         if (interfacesBuilder_ == null) {
            // Passes the ownership flag from bit 0x40 and the parent hooks, then the plain list is
            // nulled so only the field builder holds the elements.
            interfacesBuilder_ = new RepeatedFieldBuilder<PanInterface, PanInterface.Builder, PanInterfaceOrBuilder>(
                  interfaces_, ((bitField0_ & 0x00000040) == 0x00000040), getParentForChildren(), isClean());
            interfaces_ = null;
         }
         return interfacesBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:com.pelvanix.pan.physical.PanContainer)
   }

   static {
      // Builds the shared default instance with the constructor that skips field setup, then fills
      // its lists with empty lists. This must happen before getDefaultInstance or any mergeFrom
      // identity check can use it.
      defaultInstance = new PanContainer(true);
      defaultInstance.initFields();
   }

   // @@protoc_insertion_point(class_scope:com.pelvanix.pan.physical.PanContainer)
}
