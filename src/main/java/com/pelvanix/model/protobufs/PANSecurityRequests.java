/*
 * Holds one request message with an optional MORMap, a required vmSeriesDeviceGroupMor string and
 * five repeated lists of address, address-group, service-app, firewall and firewall-rule requests,
 * and converts it to and from the protobuf wire format. Bytes come in through PARSER, whose
 * private constructor reads tags in a loop, appends list elements and then freezes each list.
 * writeTo and getSerializedSize emit fields 1 to 7 in ascending order, guarded by the presence
 * bits in bitField0_. The nested Builder keeps its own copy of every field plus field builders
 * created on demand, and buildPartial passes that state to a new message that is not changed
 * afterwards. The shared default instance is created once in the static block and backs
 * getDefaultInstance and the builders' default values.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances come only from buildPartial, the parsing constructor or the static block. After
 * construction only caches change: the String or ByteString form of vmSeriesDeviceGroupMor_ and
 * the memoized size and initialization results.
 */
public  final  class PANSecurityRequests extends GeneratedMessage implements PANSecurityRequestsOrBuilder{

	/**
	 * Called only by Builder.buildPartial, which assigns every field value on the returned object.
	 * The builder's unknown fields are copied here so writeTo and getSerializedSize reproduce
	 * them.
	 */
	private PANSecurityRequests(
			GeneratedMessage.Builder<?> builder){
		
		super(builder);
		  this.unknownFields = builder.getUnknownFields();
	}
	
	/**
	 * Skips all field setup so the static block can run initFields itself. The boolean argument is
	 * ignored. Only the default instance is created this way, so its unknown fields start as the
	 * library's empty set.
	 */
	private PANSecurityRequests(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}
	
	/**
	 * Shared message with nothing set, returned by both default-instance getters.
	 * Builder.mergeFrom(PANSecurityRequests) compares against this exact object and returns at
	 * once when given it.
	 */
	private static final PANSecurityRequests defaultInstance;
	
	public static PANSecurityRequests getDefaultInstance()
	{
		return defaultInstance;
	}
	
	public PANSecurityRequests getDefaultInstanceForType() {
		return defaultInstance;
	}
	
	/**
	 * Holds fields read from the wire whose tags have no case in the parsing switch. writeTo and
	 * getSerializedSize include them, so such fields survive a parse followed by a rewrite.
	 */
	private final UnknownFieldSet unknownFields;
	 @Override
	public  final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}
	
	 /**
	  * Parses one message from the stream, starting from initFields defaults so that absent fields
	  * read as empty values and never as null. Each pass reads a tag that packs field number and
	  * wire type as (number << 3) | type. All seven known fields are length-delimited (type 2), so
	  * field 1 arrives as tag 10 = 1 << 3 | 2 and field 7 as 58 = 7 << 3 | 2. Reading continues
	  * until tag 0 or until an unknown-field read reports the end of this message.
	  */
	 private PANSecurityRequests(
	          CodedInputStream input,
	          ExtensionRegistryLite extensionRegistry)
	          throws InvalidProtocolBufferException {

	      initFields();
	      // Local bits 0x04 through 0x40 record which of the five lists have been replaced by a
	      // fresh ArrayList during this parse. The finally block reads them to decide which lists
	      // to wrap as read-only.
	      int mutable_bitField0_ = 0;
	      UnknownFieldSet.Builder unknownFields =
	      UnknownFieldSet.newBuilder();
	      try {
	        boolean done = false;
	        while (!done) {
	          int tag = input.readTag();
	          switch (tag) {
	            // readTag returns 0 at the end of the input, or at the end of a length-limited
	            // nested read, and this ends the loop normally.
	            case 0:
	              done = true;
	              break;
	            // Tags with no case of their own are stored in the local unknown-field builder.
	            // parseUnknownField returns false for an end-group tag, which also ends this
	            // message.
	            default: {
	              if (!parseUnknownField(input, unknownFields,
	                                     extensionRegistry, tag)) {
	                done = true;
	              }
	              break;
	            }
	            // Field 1. If the field appears a second time in the stream, bit 0x01 is already
	            // set, so the new MORMap is merged into the earlier one instead of replacing it.
	            // For example, two MORMap entries each carrying different subfields end up
	            // combined into one value.
	            case 10: {
	            	MORMap.Builder subBuilder = null;
	              if (((bitField0_ & 0x00000001) == 0x00000001)) {
	                subBuilder = morMap_.toBuilder();
	              }
	              morMap_ = input.readMessage(MORMap.PARSER, extensionRegistry);
	              if (subBuilder != null) {
	                subBuilder.mergeFrom(morMap_);
	                morMap_ = subBuilder.buildPartial();
	              }
	              bitField0_ |= 0x00000001;
	              break;
	            }
	            // Field 2 is stored as a raw ByteString with no UTF-8 check;
	            // getVmSeriesDeviceGroupMor decodes it on first use. A second occurrence
	            // overwrites the earlier bytes, so the last value wins.
	            case 18: {
	              bitField0_ |= 0x00000002;
	              vmSeriesDeviceGroupMor_ = input.readBytes();
	              break;
	            }
	            // Field 3 is repeated, and each occurrence appends one parsed PANAddressRequest.
	            // The first occurrence swaps the immutable empty list set by initFields for an
	            // ArrayList, because adding to Collections.emptyList() throws
	            // UnsupportedOperationException.
	            case 26: {
	              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
	                addresss_ = new ArrayList<PANAddressRequest>();
	                mutable_bitField0_ |= 0x00000004;
	              }
	              addresss_.add(input.readMessage(PANAddressRequest.PARSER, extensionRegistry));
	              break;
	            }
	            // Field 4, tag 34 = 4 << 3 | 2, uses the same lazy allocation and append steps as
	            // field 3, tracked by mutable bit 0x08.
	            case 34: {
	              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
	                addressGroup_ = new ArrayList<PANAddressGroupRequest>();
	                mutable_bitField0_ |= 0x00000008;
	              }
	              addressGroup_.add(input.readMessage(PANAddressGroupRequest.PARSER, extensionRegistry));
	              break;
	            }
	            // Field 5, tag 42, is appended to serviceApp_; mutable bit 0x10 records that the
	            // list was allocated.
	            case 42: {
	            	  if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
		                serviceApp_ = new ArrayList<PANServiceAppRequest>();
		                mutable_bitField0_ |= 0x00000010;
		              }
		              serviceApp_.add(input.readMessage(PANServiceAppRequest.PARSER, extensionRegistry));
	              break;
	            }
	            // Field 6, tag 50, is appended to firewall_; mutable bit 0x20 records that the
	            // list was allocated.
	            case 50: {
	            	 if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
			                firewall_ = new ArrayList<PANFirewallRequest>();
			                mutable_bitField0_ |= 0x00000020;
			              }
			              firewall_.add(input.readMessage(PANFirewallRequest.PARSER, extensionRegistry));
	              break;
	            }
	            // Field 7, tag 58, is appended to firewallRule_; mutable bit 0x40 records that the
	            // list was allocated.
	            case 58: {
	            	 if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
			                firewallRule_ = new ArrayList<PANFirewallRuleRequest>();
			                mutable_bitField0_ |= 0x00000040;
			              }
			              firewallRule_.add(input.readMessage(PANFirewallRuleRequest.PARSER, extensionRegistry));
	              break;
	            }
	          }
	        }
	      } catch (InvalidProtocolBufferException e) {
	        // The half-filled message is attached to the exception, so
	        // Builder.mergeFrom(CodedInputStream, ...) can still merge whatever was read before
	        // the failure.
	        throw e.setUnfinishedMessage(this);
	      } catch (IOException e) {
	        // Plain I/O failures are rethrown as InvalidProtocolBufferException with the same
	        // text, so callers of PARSER deal with one exception type, and it also carries the
	        // partial message.
	        throw new InvalidProtocolBufferException(
	            e.getMessage()).setUnfinishedMessage(this);
	      } finally {
	        // Runs on success and on failure, so even a partial message ends up with read-only
	        // lists and a built unknown-field set. Only lists allocated during this parse are
	        // wrapped; the others are still the immutable empty lists from initFields.
	        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
	          addresss_ = Collections.unmodifiableList(addresss_);
	        }
	        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
	          addressGroup_ = Collections.unmodifiableList(addressGroup_);
	        }
	        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
	        	  serviceApp_ = Collections.unmodifiableList(serviceApp_);
	        }
	        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
	        	  firewall_ = Collections.unmodifiableList(firewall_);
	        }
	        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
	        	  firewallRule_ = Collections.unmodifiableList(firewallRule_);
	        }
	        
	        // The field is assigned here, not inside the try, so it is set on every exit path,
	        // including exceptions.
	        this.unknownFields = unknownFields.build();
	        makeExtensionsImmutable();
	      }
	    }
	 
	 /**
	  * Returns the schema descriptor held in PANProto, which maps field numbers and names to this
	  * type for reflection-based operations.
	  */
	 public static final com.google.protobuf.Descriptors.Descriptor
     getDescriptor() {
       return PANProto.internal_static_com_pelvanix_pan_security_PANSecurityRequests_descriptor;
   }
	 
	 /**
	  * Binds the reflective accessors in PANProto's table to this class and its Builder,
	  * initializing them on the first call.
	  */
	 protected FieldAccessorTable
     internalGetFieldAccessorTable() {
       return PANProto.internal_static_com_pelvanix_pan_security_PANSecurityRequests_fieldAccessorTable
           .ensureFieldAccessorsInitialized(
       		PANSecurityRequests.class, PANSecurityRequests.Builder.class);
   }
	 
	 /**
	  * Matches the literal 1 passed to writeMessage and computeMessageSize and the tag 10 in the
	  * parsing switch.
	  */
	 public static final int MORMAP_FIELD_NUMBER = 1;
	 private MORMap morMap_;

	 /**
	  * Used by every static parseFrom overload and by Builder.mergeFrom(CodedInputStream, ...).
	  * parsePartialFrom returns a message even if the required vmSeriesDeviceGroupMor is missing.
	  * The AbstractParser parseFrom methods add the initialization check on top of it.
	  */
	 public static Parser<PANSecurityRequests> PARSER =
	        new AbstractParser<PANSecurityRequests>() {
	      public PANSecurityRequests parsePartialFrom(
	          CodedInputStream input,
	          ExtensionRegistryLite extensionRegistry)
	          throws InvalidProtocolBufferException {
	        return new PANSecurityRequests(input, extensionRegistry);
	      }
	    };

	 
	    /**
	     * Lets code that works with the generic Message interface parse more messages of this
	     * type.
	     */
	    public Parser<PANSecurityRequests> getParserForType() {
	      return PARSER;
		}
	    
	    /**
	     * Presence bits for the two singular fields: 0x01 means morMap_ was set and 0x02 means
	     * vmSeriesDeviceGroupMor_ was set. Repeated fields need no bit here, because an empty list
	     * already means absent.
	     */
	    private int bitField0_;
	    
	    @Override
		public boolean hasMorMap() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Never null. When the field is absent this returns the MORMap default instance set by
		 * initFields or by the builder, so use hasMorMap to tell an absent value from an empty
		 * one.
		 */
		@Override
		public MORMap getMorMap() {
			return morMap_;
		}

		/**
		 * The message also serves as its own OrBuilder view, so this returns the same object as
		 * getMorMap.
		 */
		@Override
		public MORMapOrBuilder getMorMapOrBuilder() {
			return morMap_;
		}
		
		 public static final int VMSERIESDEVICEGROUPMOR_FIELD_NUMBER = 2;
		    /**
		     * Holds either a String or a ByteString. Parsing stores bytes, a builder may pass on
		     * either form, and the two getters below replace the stored form with the one last
		     * requested when that is possible.
		     */
		    private Object vmSeriesDeviceGroupMor_;
		    
		@Override
		public boolean hasVmSeriesDeviceGroupMor() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Decodes stored bytes as UTF-8. The String is cached only when the bytes are valid UTF-8.
		 * Invalid input keeps the raw ByteString, so getVmSeriesDeviceGroupMorBytes still returns
		 * the exact bytes received, while this method decodes again on every call.
		 */
		@Override
		public String getVmSeriesDeviceGroupMor() {
			 Object ref = vmSeriesDeviceGroupMor_;
		      if (ref instanceof String) {
		        return (String) ref;
		      } else {
		        com.google.protobuf.ByteString bs = 
		            (com.google.protobuf.ByteString) ref;
		        String s = bs.toStringUtf8();
		        if (bs.isValidUtf8()) {
		          vmSeriesDeviceGroupMor_ = s;
		        }
		        return s;
		      }
		}

		/**
		 * Encodes a cached String to UTF-8 and caches the resulting bytes, so the
		 * getSerializedSize and writeTo calls that follow reuse one encoding.
		 */
		@Override
		public ByteString getVmSeriesDeviceGroupMorBytes() {
			 Object ref = vmSeriesDeviceGroupMor_;
		      if (ref instanceof String) {
		        ByteString b = 
		            ByteString.copyFromUtf8((String) ref);
		        vmSeriesDeviceGroupMor_ = b;
		        return b;
		      } else {
		        return (ByteString) ref;
		      }
		}

		
	

	       public static final int ADDRESSS_FIELD_NUMBER = 3;
	      /**
	       * After construction this is either the empty list from initFields, an unmodifiable
	       * wrapper from parsing, or the list handed over by buildPartial. The getters below
	       * return this object directly, with no copy.
	       */
	      private List<PANAddressRequest> addresss_;
	      
	      @Override
	      public List<PANAddressRequest> getAddresssList() {
	        // Returns the stored list itself; callers receive the same object on every call.
	        return addresss_;
	      }
	      @Override
	      public List<? extends PANAddressRequestOrBuilder> 
	          getAddresssOrBuilderList() {
	        return addresss_;
	      }
	      @Override
	      public int getAddresssCount() {
	        // Zero when field 3 never appeared in the input or was never added by a builder.
	        return addresss_.size();
	      }
	      @Override
	      public PANAddressRequest getAddresss(int index) {
	        // Throws IndexOutOfBoundsException from the list when index is outside 0 to count
	        // minus 1.
	        return addresss_.get(index);
	      }
	      @Override
	      public PANAddressRequestOrBuilder getAddresssOrBuilder(
	          int index) {
	        return addresss_.get(index);
	      }
	      
	     

	       public static final int ADDRESSGROUP_FIELD_NUMBER = 4;
	      /**
	       * Storage for field 4, with the same rules as addresss_: never null, and read-only once
	       * the message exists.
	       */
	      private List<PANAddressGroupRequest> addressGroup_;
	      
	      @Override
	      public List<PANAddressGroupRequest> getAddressGroupList() {
	        return addressGroup_;
	      }
	      
	      @Override
	      public List<? extends PANAddressGroupRequestOrBuilder> 
	          getAddressGroupOrBuilderList() {
	        return addressGroup_;
	      }
	      
	      @Override
	      public int getAddressGroupCount() {
	        return addressGroup_.size();
	      }
	      
	      @Override
	      public PANAddressGroupRequest getAddressGroup(int index) {
	        return addressGroup_.get(index);
	      }
	      
	      @Override
	      public PANAddressGroupRequestOrBuilder getAddressGroupOrBuilder(
	          int index) {
	        return addressGroup_.get(index);
	      }
	      
	      public static final int SERVICEAPP_FIELD_NUMBER = 5;
	      /**
	       * Storage for field 5, with the same rules as addresss_: never null, and read-only once
	       * the message exists.
	       */
	      private List<PANServiceAppRequest> serviceApp_;
	      
	      
	      @Override
	      public List<PANServiceAppRequest> getServiceAppList() {
	        return serviceApp_;
	      }
	      @Override
		  public List<? extends PANServiceAppRequestOrBuilder> 
		          getServiceAppOrBuilderList() {
		        return serviceApp_;
		      }
	      
	      @Override
	      public int getServiceAppCount() {
	        return serviceApp_.size();
	      }
	      @Override
	      public PANServiceAppRequest getServiceApp(int index) {
	        return serviceApp_.get(index);
	      }
	      @Override
	      public PANServiceAppRequestOrBuilder getServiceAppOrBuilder(
	          int index) {
	        return serviceApp_.get(index);
	      }
	      
	      public static final int FIREWALL_FIELD_NUMBER = 6;
	      /**
	       * Storage for field 6, with the same rules as addresss_: never null, and read-only once
	       * the message exists.
	       */
	      private List<PANFirewallRequest> firewall_;
	      
	      
	      @Override
	      public List<PANFirewallRequest> getFirewallList() {
	        return firewall_;
	      }
	      @Override
		  public List<? extends PANFirewallRequestOrBuilder> 
		          getFirewallOrBuilderList() {
		        return firewall_;
		      }
	      
	      @Override
	      public int getFirewallCount() {
	        return firewall_.size();
	      }
	      @Override
	      public PANFirewallRequest getFirewall(int index) {
	        return firewall_.get(index);
	      }
	      @Override
	      public PANFirewallRequestOrBuilder getFirewallOrBuilder(
	          int index) {
	        return firewall_.get(index);
	      }
	      
	      public static final int FIREWALLRULE_FIELD_NUMBER = 7;
	      /**
	       * Storage for field 7, with the same rules as addresss_: never null, and read-only once
	       * the message exists.
	       */
	      private List<PANFirewallRuleRequest> firewallRule_;
	      
	      
	      @Override
	      public List<PANFirewallRuleRequest> getFirewallRuleList() {
	        return firewallRule_;
	      }
	      @Override
		  public List<? extends PANFirewallRuleRequestOrBuilder> 
		          getFirewallRuleOrBuilderList() {
		        return firewallRule_;
		      }
	      
	      @Override
	      public int getFirewallRuleCount() {
	        return firewallRule_.size();
	      }
	      @Override
	      public PANFirewallRuleRequest getFirewallRule(int index) {
	        return firewallRule_.get(index);
	      }
	      @Override
	      public PANFirewallRuleRequestOrBuilder getFirewallRuleOrBuilder(
	          int index) {
	        return firewallRule_.get(index);
	      }

		    /**
		     * Resets every field to its empty default. The parsing constructor and the static
		     * block both call it before anything else, so no accessor sees a null list or a null
		     * morMap_. It does not touch bitField0_.
		     */
		    private void initFields() {
		    	
		    	morMap_= MORMap.getDefaultInstance();
			      vmSeriesDeviceGroupMor_ = "";
			      addresss_ = Collections.emptyList();
			      addressGroup_ = Collections.emptyList();
			      serviceApp_ = Collections.emptyList();
			      firewall_ = Collections.emptyList();
			      firewallRule_ = Collections.emptyList();
		    }
		    
		    /**
		     * Three-state cache: -1 means not yet computed, 0 means something required is missing,
		     * 1 means complete. Fields never change after construction, so the first answer stays
		     * correct.
		     */
		    private byte memoizedIsInitialized = -1;
		    /**
		     * Checks the required field first, then the MORMap if present, then every element of
		     * the five lists in field order. The first failing check stores 0 and returns false.
		     * For example, if vmSeriesDeviceGroupMor is set but the PANFirewallRequest at index 2
		     * is incomplete, the method fails in the firewall loop and never looks at firewall
		     * rules.
		     */
		    public final boolean isInitialized() {
		      byte isInitialized = memoizedIsInitialized;
		      if (isInitialized != -1) return isInitialized == 1;

		      // vmSeriesDeviceGroupMor is the only field whose absence on its own makes this
		      // message incomplete.
		      if (!hasVmSeriesDeviceGroupMor()) {
		        memoizedIsInitialized = 0;
		        return false;
		      }
		    
		      
		      // An absent MORMap is the default instance, so it is checked only when actually set.
		      if (hasMorMap()) {
			        if (!getMorMap().isInitialized()) {
			          memoizedIsInitialized = 0;
			          return false;
			        }
			      }
		      
		      // Each list element must itself be complete; an empty list passes trivially.
		      for (int i = 0; i < getAddresssCount(); i++) {
		        if (!getAddresss(i).isInitialized()) {
		          memoizedIsInitialized = 0;
		          return false;
		        }
		      }
		      
		      for (int i = 0; i < getAddressGroupCount(); i++) {
		        if (!getAddressGroup(i).isInitialized()) {
		          memoizedIsInitialized = 0;
		          return false;
		        }
		      }
		      
		      for (int i = 0; i < getServiceAppCount(); i++) {
			        if (!getServiceApp(i).isInitialized()) {
			          memoizedIsInitialized = 0;
			          return false;
			        }
			      }

		      for (int i = 0; i < getFirewallCount(); i++) {
			        if (!getFirewall(i).isInitialized()) {
			          memoizedIsInitialized = 0;
			          return false;
			        }
			      }
		      
		      for (int i = 0; i < getFirewallRuleCount(); i++) {
			        if (!getFirewallRule(i).isInitialized()) {
			          memoizedIsInitialized = 0;
			          return false;
			        }
			      }

		      memoizedIsInitialized = 1;
		      return true;
		    }
		    
		    /**
		     * Writes fields in ascending number order, 1 to 7, then the unknown fields, in the
		     * same order getSerializedSize adds them up. Singular fields are written only when
		     * their presence bit is set. Each list element becomes its own tagged entry, so an
		     * empty list writes nothing.
		     */
		    public void writeTo(CodedOutputStream output)
		            throws IOException {
		          // Called only for its side effect: it memoizes the size of this message and,
		          // through computeMessageSize, the sizes of nested messages, which writeMessage
		          // uses for each length prefix.
		          getSerializedSize();
		          if (((bitField0_ & 0x00000001) == 0x00000001)) {
			          output.writeMessage(1, morMap_);
			        }
		          if (((bitField0_ & 0x00000002) == 0x00000002)) {
		              // Written as bytes rather than as a string, so a ByteString that was never
		              // decoded is written unchanged.
		              output.writeBytes(2, getVmSeriesDeviceGroupMorBytes());
		            }
		         
		          // Elements are written in list order, so a reader rebuilds the list in the same
		          // order.
		          for (int i = 0; i < addresss_.size(); i++) {
		            output.writeMessage(3, addresss_.get(i));
		          }
		          for (int i = 0; i < addressGroup_.size(); i++) {
		              output.writeMessage(4, addressGroup_.get(i));
		            }
		          for (int i = 0; i < serviceApp_.size(); i++) {
			            output.writeMessage(5, serviceApp_.get(i));
			          }
		          for (int i = 0; i < firewall_.size(); i++) {
			            output.writeMessage(6, firewall_.get(i));
			          }
		          for (int i = 0; i < firewallRule_.size(); i++) {
			            output.writeMessage(7, firewallRule_.get(i));
			          }
		          // Tags this class has no case for are written last, exactly as they were parsed.
		          getUnknownFields().writeTo(output);
		        }
		    
		    
		    /**
		     * -1 means not yet computed. The message never changes, so the first total is reused
		     * for every later call.
		     */
		    private int memoizedSerializedSize = -1;
			/**
			 * Adds up the encoded length of each present field, with the same guards and order as
			 * writeTo. For example, field 2 holding 5 bytes costs 1 tag byte (18) + 1 length byte
			 * + 5 = 7 bytes. A list of three messages adds three separate tag, length and body
			 * amounts.
			 */
			public int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1)
					return size;

				size = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					size += com.google.protobuf.CodedOutputStream
							.computeMessageSize(1, morMap_);
				}

				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					size += com.google.protobuf.CodedOutputStream
							.computeBytesSize(2, getVmSeriesDeviceGroupMorBytes());
				}

				
				for (int i = 0; i < addresss_.size(); i++) {
					size += com.google.protobuf.CodedOutputStream
							.computeMessageSize(3, addresss_.get(i));
				}
				for (int i = 0; i < addressGroup_.size(); i++) {
					size += com.google.protobuf.CodedOutputStream
							.computeMessageSize(4, addressGroup_.get(i));
				}
				for (int i = 0; i < serviceApp_.size(); i++) {
					size += com.google.protobuf.CodedOutputStream
							.computeMessageSize(5, serviceApp_.get(i));
				}
				for (int i = 0; i < firewall_.size(); i++) {
					size += com.google.protobuf.CodedOutputStream
							.computeMessageSize(6, firewall_.get(i));
				}
				for (int i = 0; i < firewallRule_.size(); i++) {
					size += com.google.protobuf.CodedOutputStream
							.computeMessageSize(7, firewallRule_.get(i));
				}
				// Includes the unknown fields so the total matches exactly what writeTo emits.
				size += getUnknownFields().getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

	
		      
		      private static final long serialVersionUID = 0L;
		      /**
		       * Delegates Java serialization to GeneratedMessage, which substitutes its own
		       * replacement object for this message.
		       */
		      @Override
				protected Object writeReplace() throws ObjectStreamException {
					return super.writeReplace();
				}
		      /**
		       * All parseFrom overloads forward to PARSER. Unlike parsePartialFrom, they reject a
		       * result that lacks vmSeriesDeviceGroupMor or has an incomplete nested message,
		       * throwing InvalidProtocolBufferException.
		       */
		      public static PANSecurityRequests parseFrom(
			            ByteString data)
			            throws InvalidProtocolBufferException {
			          return PARSER.parseFrom(data);
			        }
			        /**
			         * The registry is passed on to parsing of nested messages; this type reads no
			         * extensions of its own.
			         */
			        public static PANSecurityRequests parseFrom(
			            ByteString data,
			            ExtensionRegistryLite extensionRegistry)
			            throws InvalidProtocolBufferException {
			          return PARSER.parseFrom(data, extensionRegistry);
			        }
			        public static PANSecurityRequests parseFrom(byte[] data)
			            throws InvalidProtocolBufferException {
			          return PARSER.parseFrom(data);
			        }
			        public static PANSecurityRequests parseFrom(
			            byte[] data,
			            ExtensionRegistryLite extensionRegistry)
			            throws InvalidProtocolBufferException {
			          return PARSER.parseFrom(data, extensionRegistry);
			        }
			        public static PANSecurityRequests parseFrom(InputStream input)
			            throws IOException {
			          return PARSER.parseFrom(input);
			        }
			        public static PANSecurityRequests parseFrom(
			            InputStream input,
			            ExtensionRegistryLite extensionRegistry)
			            throws IOException {
			          return PARSER.parseFrom(input, extensionRegistry);
			        }
			        /**
			         * Reads a varint length prefix first and parses only that many bytes, so
			         * several messages can be read one after another from one stream. Returns null
			         * if the stream is already at its end.
			         */
			        public static PANSecurityRequests parseDelimitedFrom(InputStream input)
			            throws IOException {
			          return PARSER.parseDelimitedFrom(input);
			        }
			        public static PANSecurityRequests parseDelimitedFrom(
			            InputStream input,
			            ExtensionRegistryLite extensionRegistry)
			            throws IOException {
			          return PARSER.parseDelimitedFrom(input, extensionRegistry);
			        }
			        /**
			         * Parses from a stream the caller already wraps, sharing the same PARSER
			         * checks as the other overloads.
			         */
			        public static PANSecurityRequests parseFrom(
			            CodedInputStream input)
			            throws IOException {
			          return PARSER.parseFrom(input);
			        }
			        public static PANSecurityRequests parseFrom(
			            CodedInputStream input,
			            ExtensionRegistryLite extensionRegistry)
			            throws IOException {
			          return PARSER.parseFrom(input, extensionRegistry);
			        }

			       
			        
			        /**
			         * Each call returns an independent builder with no parent, starting from the
			         * default values.
			         */
			        public static Builder newBuilder() { return Builder.create(); }
			        public Builder newBuilderForType() { return newBuilder(); }
			        /**
			         * Copies a prototype by merging it into a fresh builder. Nonempty lists are
			         * shared with the prototype until the builder first changes them, at which
			         * point they are copied.
			         */
			        public static Builder newBuilder(PANSecurityRequests prototype) {
			            return newBuilder().mergeFrom(prototype);
			          }
			          /**
			           * Equivalent to newBuilder(this), so the new builder starts from this
			           * message's values.
			           */
			          public Builder toBuilder() { return newBuilder(this); }

			          /**
			           * Creates a builder attached to a parent builder, so edits made here are
			           * reported to the parent through onChanged.
			           */
			          @Override
			          protected Builder newBuilderForType(
			              BuilderParent parent) {
			            Builder builder = new Builder(parent);
			            return builder;
			          }	     
			  
			   /**
			    * Mutable counterpart of the message. Each message field lives either in a plain
			    * field or, once a nested-builder view is requested, in a field builder; one of the
			    * pair is null at any time, and each accessor checks the field builder first. Bits
			    * 0x01 and 0x02 of bitField0_ mark presence as in the message, while 0x04 through
			    * 0x40 mean the matching list is a private ArrayList this builder may change in
			    * place.
			    */
			   public static final class Builder extends
			      GeneratedMessage.Builder<Builder>
			      implements PANSecurityRequestsOrBuilder {
				   
				   /**
				    * Returns the same PANProto descriptor as the message class.
				    */
				   public static final com.google.protobuf.Descriptors.Descriptor
				     getDescriptor() {
				       return PANProto.internal_static_com_pelvanix_pan_security_PANSecurityRequests_descriptor;
				   }
				   
				   @Override
					protected FieldAccessorTable
				     internalGetFieldAccessorTable() {
						return PANProto.internal_static_com_pelvanix_pan_security_PANSecurityRequests_fieldAccessorTable
					           .ensureFieldAccessorsInitialized(
					        		   PANSecurityRequests.class, PANSecurityRequests.Builder.class);
					   }
				   
				      /**
				       * Reached only through create(), that is, through newBuilder().
				       */
				      private Builder() {
				        maybeForceBuilderInitialization();
				      }

				      private Builder(
				          BuilderParent parent) {
				        super(parent);
				        maybeForceBuilderInitialization();
				      }
				      /**
				       * When the library-wide alwaysUseFieldBuilders flag is on, creates every
				       * field builder now instead of on demand. With the flag off, the plain
				       * fields are used until a builder view is requested.
				       */
				      private void maybeForceBuilderInitialization() {
				        if (PANSecurityRequests.alwaysUseFieldBuilders) {
				        	getMorMapFieldBuilder();
				        	getAddresssFieldBuilder();
				          getAddressGroupFieldBuilder();
				          getServiceAppFieldBuilder();
				          getFirewallFieldBuilder();
				          getFirewallRuleFieldBuilder();
				        }
				      }
				      private static Builder create() {
				        return new Builder();
				      }
				      /**
				       * Resets everything to the defaults and clears both presence bits. A list
				       * held by a field builder is emptied through that builder. Otherwise the
				       * list is reset to the shared empty list and its ownership bit is cleared,
				       * so the next edit copies before writing.
				       */
				      public Builder clear() {
				        super.clear();
				        
				        if (morMapBuilder_ == null) {
							morMap_ = MORMap.getDefaultInstance();
						} else {
							morMapBuilder_.clear();
						}
				        // MORMap presence is cleared on both paths; a cleared field builder still
				        // stays in place as the store for field 1.
				        bitField0_ = (bitField0_ & ~0x00000001);
				      
				        vmSeriesDeviceGroupMor_ = "";
				        bitField0_ = (bitField0_ & ~0x00000002);
				      
				        if (addresssBuilder_ == null) {
				          addresss_ = Collections.emptyList();
				          bitField0_ = (bitField0_ & ~0x00000004);
						} else {
							addresssBuilder_.clear();
						}	
				        
				        if (addressGroupBuilder_ == null) {
				          addressGroup_ = Collections.emptyList();
				          bitField0_ = (bitField0_ & ~0x00000008);
						} else {
							addressGroupBuilder_.clear();
						}
				        
				        if (serviceAppBuilder_ == null) {
					        serviceApp_ = Collections.emptyList();
					        bitField0_ = (bitField0_ & ~0x00000010);
							} else {
								serviceAppBuilder_.clear();
							}
				        
				        if (firewallBuilder_ == null) {
					        firewall_ = Collections.emptyList();
					        bitField0_ = (bitField0_ & ~0x00000020);
							} else {
								firewallBuilder_.clear();
							}
				        
				        if (firewallRuleBuilder_ == null) {
					        firewallRule_ = Collections.emptyList();
					        bitField0_ = (bitField0_ & ~0x00000040);
							} else {
								firewallRuleBuilder_.clear();
							}
				       
				        return this;
				      }
				      /**
				       * Takes a snapshot with buildPartial, which skips the required-field check,
				       * and merges it into a fresh builder. List changes made through either
				       * builder afterwards do not show up in the other.
				       */
				      public Builder clone() {
				        return create().mergeFrom(buildPartial());
				      }
				      
				  		@Override
						public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				  			return PANProto.internal_static_com_pelvanix_pan_security_PANSecurityRequests_descriptor;
				  		}
				  		
				  		public PANSecurityRequests getDefaultInstanceForType() {
				  			return PANSecurityRequests.getDefaultInstance();
				  		}
				  		
				  		
				  		/**
				  		 * Same as buildPartial, but throws UninitializedMessageException when
				  		 * vmSeriesDeviceGroupMor is unset or any nested message is incomplete.
				  		 */
				  		public PANSecurityRequests build() {
				  			PANSecurityRequests result = buildPartial();
				            if (!result.isInitialized()) {
				              throw newUninitializedMessageException(result);
				            }
				            return result;
				  		}
				  		
				  		/**
				  		 * Copies this builder's state into a new message without checking required
				  		 * fields. Lists this builder owns are wrapped as unmodifiable and their
				  		 * ownership bit is dropped. The message and the builder then share one
				  		 * list, and the builder's next edit copies it instead of changing the
				  		 * message already built.
				  		 */
				  		public PANSecurityRequests buildPartial() {
				  			PANSecurityRequests result = new PANSecurityRequests(this);
				            // Only bits 0x01 and 0x02 are carried over, through to_bitField0_.
				            // List ownership bits mean nothing to a message.
				            int from_bitField0_ = bitField0_;
				            int to_bitField0_ = 0;
				            if (((from_bitField0_ & 0x00000001) ==  0x00000001)) {
					              to_bitField0_ |=  0x00000001;
					            }
				            // When a field builder exists it holds the current MORMap, and its
				            // build() produces the nested message.
				            if (morMapBuilder_ == null) {
				                result.morMap_ = morMap_;
				              } else {
				                result.morMap_ = morMapBuilder_.build();
				              }
				            if (((from_bitField0_ & 0x00000002) ==  0x00000002)) {
					              to_bitField0_ |=  0x00000002;
					            }
				            // The raw String or ByteString object is handed over as it is; both
				            // types are immutable, so sharing is harmless.
				            result.vmSeriesDeviceGroupMor_ = vmSeriesDeviceGroupMor_;
				            // Without a field builder the list itself is passed on. With one, the
				            // field builder produces the list.
				            if (addresssBuilder_ == null) {
				                if (((bitField0_ & 0x00000004) ==  0x00000004)) {
				                  addresss_ = Collections.unmodifiableList(addresss_);
				                  bitField0_ = (bitField0_ & ~0x00000004);
				                }
				                result.addresss_ = addresss_;
				              } else {
				                result.addresss_ = addresssBuilder_.build();
				              }
				            
				            if (addressGroupBuilder_ == null) {
				                if (((bitField0_ & 0x00000008) ==  0x00000008)) {
				                	addressGroup_ = Collections.unmodifiableList(addressGroup_);
				                  bitField0_ = (bitField0_ & ~0x00000008);
				                }
				                result.addressGroup_ = addressGroup_;
				              } else {
				                result.addressGroup_ = addressGroupBuilder_.build();
				              }	 
				            
				            	
				            if (serviceAppBuilder_ == null) {
				            	if (((bitField0_ & 0x00000010) ==  0x00000010)) {
				            		serviceApp_ = Collections.unmodifiableList(serviceApp_);
				            		bitField0_ = (bitField0_ & ~0x00000010);
					                }
				            		result.serviceApp_ = serviceApp_;
					              } else {
					            	  result.serviceApp_ = serviceAppBuilder_.build();
					              }
				            
				            	
				            if (firewallBuilder_ == null) {
				            	if (((bitField0_ & 0x00000020) ==  0x00000020)) {
				            		firewall_ = Collections.unmodifiableList(firewall_);
				            		bitField0_ = (bitField0_ & ~0x00000020);
					                }
				            		result.firewall_ = firewall_;
					              } else {
					            	  result.firewall_ = firewallBuilder_.build();
					              }
				            
				            	
				            if (firewallRuleBuilder_ == null) {
				            	if (((bitField0_ & 0x00000040) ==  0x00000040)) {
				            		firewallRule_ = Collections.unmodifiableList(firewallRule_);
				            		bitField0_ = (bitField0_ & ~0x00000040);
					                }
				            		result.firewallRule_ = firewallRule_;
					              } else {
					            	  result.firewallRule_ = firewallRuleBuilder_.build();
					              }
				            // Only the two presence bits reach the message; the list bits stay
				            // meaningful only inside this builder.
				            result.bitField0_ = to_bitField0_;
				            // Marks the builder clean, so the next change is reported to a parent
				            // builder again.
				            onBuilt();
				            return result;
				  		}
				  		
				  		/**
				  		 * Takes the typed path when other is a PANSecurityRequests. Any other
				  		 * message type falls back to the superclass's reflective merge, which
				  		 * matches fields by descriptor.
				  		 */
				  		public Builder mergeFrom(Message other) {
				            if (other instanceof PANSecurityRequests) {
				              return mergeFrom((PANSecurityRequests)other);
				            } else {
				              super.mergeFrom(other);
				              return this;
				            }
				          }
				          /**
				           * Merges other into this builder: a MORMap that is set is merged field
				           * by field, a vmSeriesDeviceGroupMor that is set overwrites the current
				           * one, and list elements are appended after the existing ones. When
				           * given the default instance it returns at once, since that instance has
				           * nothing set.
				           */
				          public Builder mergeFrom(PANSecurityRequests other) {
				            if (other == PANSecurityRequests.getDefaultInstance()) return this;
				            if (other.hasMorMap()) {
				                mergeMorMap(other.getMorMap());
				              }
				            if (other.hasVmSeriesDeviceGroupMor()) {
					              bitField0_ |= 0x00000002;
					              // Copies the raw String or ByteString without decoding it.
					              vmSeriesDeviceGroupMor_ = other.vmSeriesDeviceGroupMor_;
					              onChanged();
					            }
				            // Without a field builder, an empty local list simply takes over
				            // other's list and marks it as not owned, which avoids a copy. A
				            // nonempty local list is made private and appended to. For example, 2
				            // local addresses plus 3 from other gives 5, with the local two first.
				            if (addresssBuilder_ == null) {
				                if (!other.addresss_.isEmpty()) {
				                  if (addresss_.isEmpty()) {
				                	  addresss_ = other.addresss_;
				                    bitField0_ = (bitField0_ & ~0x00000004);
				                  } else {
				                    ensureAddresssIsMutable();
				                    addresss_.addAll(other.addresss_);
				                  }
				                  onChanged();
				                }
				              } else {
				                // With a field builder that is still empty, the builder is
				                // disposed of and replaced by other's list, then recreated only
				                // when the global flag requires field builders. A field builder
				                // that already holds elements receives other's messages appended
				                // at the end.
				                if (!other.addresss_.isEmpty()) {
				                  if (addresssBuilder_.isEmpty()) {
				                    addresssBuilder_.dispose();
				                    addresssBuilder_ = null;
				                    addresss_ = other.addresss_;
				                    bitField0_ = (bitField0_ & ~0x00000004);
				                    addresssBuilder_ = 
				                      PANSecurityRequests.alwaysUseFieldBuilders ?
				                         getAddresssFieldBuilder() : null;
				                  } else {
				                    addresssBuilder_.addAllMessages(other.addresss_);
				                  }
				                }
				              }
				            
				            // Field 4 follows the same take-over-or-append rules as field 3, using
				            // ownership bit 0x08.
				            if (addressGroupBuilder_ == null) {
				                if (!other.addressGroup_.isEmpty()) {
				                  if (addressGroup_.isEmpty()) {
				                    addressGroup_ = other.addressGroup_;
				                    bitField0_ = (bitField0_ & ~0x00000008);
				                  } else {
				                    ensureAddressGroupIsMutable();
				                    addressGroup_.addAll(other.addressGroup_);
				                  }
				                  onChanged();
				                }
				              } else {
				                if (!other.addressGroup_.isEmpty()) {
				                  if (addressGroupBuilder_.isEmpty()) {
				                    addressGroupBuilder_.dispose();
				                    addressGroupBuilder_ = null;
				                    addressGroup_ = other.addressGroup_;
				                    bitField0_ = (bitField0_ & ~0x00000008);
				                    addressGroupBuilder_ = 
				                      PANSecurityRequests.alwaysUseFieldBuilders ?
				                         getAddressGroupFieldBuilder() : null;
				                  } else {
				                    addressGroupBuilder_.addAllMessages(other.addressGroup_);
				                  }
				                }
				              }
				            
				            
				            
				            // Field 5 follows the same take-over-or-append rules as field 3, using
				            // ownership bit 0x10.
				            if (serviceAppBuilder_ == null) {
				                if (!other.serviceApp_.isEmpty()) {
				                  if (serviceApp_.isEmpty()) {
				                	  serviceApp_ = other.serviceApp_;
				                    bitField0_ = (bitField0_ & ~0x00000010);
				                  } else {
				                    ensureServiceAppIsMutable();
				                    serviceApp_.addAll(other.serviceApp_);
				                  }
				                  onChanged();
				                }
				              } else {
				                if (!other.serviceApp_.isEmpty()) {
				                  if (serviceAppBuilder_.isEmpty()) {
				                	  serviceAppBuilder_.dispose();
				                	  serviceAppBuilder_ = null;
				                	  serviceApp_ = other.serviceApp_;
				                    bitField0_ = (bitField0_ & ~0x00000010);
				                    serviceAppBuilder_ = 
				                      PANSecurityRequests.alwaysUseFieldBuilders ?
				                         getServiceAppFieldBuilder() : null;
				                  } else {
				                	  serviceAppBuilder_.addAllMessages(other.serviceApp_);
				                  }
				                }
				              }
				            
				            
				            // Field 6 follows the same take-over-or-append rules as field 3, using
				            // ownership bit 0x20.
				            if (firewallBuilder_ == null) {
				                if (!other.firewall_.isEmpty()) {
				                  if (firewall_.isEmpty()) {
				                    firewall_ = other.firewall_;
				                    bitField0_ = (bitField0_ & ~0x00000020);
				                  } else {
				                    ensureFirewallIsMutable();
				                    firewall_.addAll(other.firewall_);
				                  }
				                  onChanged();
				                }
				              } else {
				                if (!other.firewall_.isEmpty()) {
				                  if (firewallBuilder_.isEmpty()) {
				                	  firewallBuilder_.dispose();
				                	  firewallBuilder_ = null;
				                	  firewall_ = other.firewall_;
				                    bitField0_ = (bitField0_ & ~0x00000020);
				                    firewallBuilder_ = 
				                      PANSecurityRequests.alwaysUseFieldBuilders ?
				                         getFirewallFieldBuilder() : null;
				                  } else {
				                	  firewallBuilder_.addAllMessages(other.firewall_);
				                  }
				                }
				              }
				            
				            // Field 7 follows the same take-over-or-append rules as field 3, using
				            // ownership bit 0x40.
				            if (firewallRuleBuilder_ == null) {
				                if (!other.firewallRule_.isEmpty()) {
				                  if (firewallRule_.isEmpty()) {
				                    firewallRule_ = other.firewallRule_;
				                    bitField0_ = (bitField0_ & ~0x00000040);
				                  } else {
				                    ensureFirewallRuleIsMutable();
				                    firewallRule_.addAll(other.firewallRule_);
				                  }
				                  onChanged();
				                }
				              } else {
				                if (!other.firewallRule_.isEmpty()) {
				                  if (firewallRuleBuilder_.isEmpty()) {
				                	  firewallRuleBuilder_.dispose();
				                	  firewallRuleBuilder_ = null;
				                	  firewallRule_ = other.firewallRule_;
				                    bitField0_ = (bitField0_ & ~0x00000040);
				                    firewallRuleBuilder_ = 
				                      PANSecurityRequests.alwaysUseFieldBuilders ?
				                         getFirewallRuleFieldBuilder() : null;
				                  } else {
				                	  firewallRuleBuilder_.addAllMessages(other.firewallRule_);
				                  }
				                }
				              }
				            
				            // Other's unknown fields are merged last and keep the ones this
				            // builder already had.
				            this.mergeUnknownFields(other.getUnknownFields());
				            return this;
				          }
				          
				          /**
				           * Same checks as the message version but not cached, because a builder's
				           * fields can change between calls.
				           */
				          public final boolean isInitialized() {
				              if (!hasVmSeriesDeviceGroupMor()) {
				                
				                return false;
				              }
				              
				              if(hasMorMap())
				            	  {
				              		if (!getMorMap().isInitialized()) {
				                	return false;
				              	   }
				            	  }
				              
				              for (int i = 0; i < getAddresssCount(); i++) {
				                if (!getAddresss(i).isInitialized()) {
				                  
				                  return false;
				                }
				              }
				              
				              for (int i = 0; i < getAddressGroupCount(); i++) {
				                if (!getAddressGroup(i).isInitialized()) {
				                  
				                  return false;
				                }
				              }
				              
				              for (int i = 0; i < getServiceAppCount(); i++) {
				                if (!getServiceApp(i).isInitialized()) {
				                  
				                  return false;
				                }
				              }
				              
				              for (int i = 0; i < getFirewallCount(); i++) {
				                if (!getFirewall(i).isInitialized()) {
				                  
				                  return false;
				                }
				              }
				              
				              for (int i = 0; i < getFirewallRuleCount(); i++) {
				                if (!getFirewallRule(i).isInitialized()) {
				                  
				                  return false;
				                }
				              }
				              return true;
				              
				              
				            }
				          
				          
				          /**
				           * Parses a whole message from input and merges it in. If parsing fails,
				           * the partial message attached to the exception is still merged in the
				           * finally block before the exception propagates, so fields read before
				           * the error stay in this builder.
				           */
				          public Builder mergeFrom(
				                  CodedInputStream input,
				                  ExtensionRegistryLite extensionRegistry)
				                  throws IOException {
				                PANSecurityRequests parsedMessage = null;
				                try {
				                  parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				                } catch (InvalidProtocolBufferException e) {
				                  parsedMessage = (PANSecurityRequests) e.getUnfinishedMessage();
				                  throw e;
				                } finally {
				                  if (parsedMessage != null) {
				                    mergeFrom(parsedMessage);
				                  }
				                }
				                return this;
				              }
				          
				          /**
				           * Presence bits 0x01 and 0x02 plus the list ownership bits 0x04 to 0x40
				           * described on the class.
				           */
				          private int bitField0_;
				          
				          /**
				           * Plain storage for field 1 while morMapBuilder_ is null.
				           * getMorMapFieldBuilder sets it to null once it hands the value to the
				           * field builder.
				           */
				          private MORMap morMap_ = MORMap.getDefaultInstance();
				          private SingleFieldBuilder<
				          MORMap, MORMap.Builder, MORMapOrBuilder> morMapBuilder_;
				       
				          public boolean hasMorMap() {
					        	return ((bitField0_ & 0x00000001) == 0x00000001);
					        }

					        /**
					         * Reads from whichever of morMap_ and morMapBuilder_ currently holds
					         * the value, so it never returns null.
					         */
					        public MORMap getMorMap() {
						          if (morMapBuilder_ == null) {
						            return morMap_;
						          } else {
						            return morMapBuilder_.getMessage();
						          }
						        }
					        /**
					         * On the plain path a null value throws NullPointerException before
					         * anything changes. With a field builder, the value goes to setMessage
					         * instead. Either way the presence bit is set.
					         */
					        public Builder setMorMap(MORMap value) {
					            if (morMapBuilder_ == null) {
					              if (value == null) {
					                throw new NullPointerException();
					              }
					              morMap_ = value;
					              onChanged();
					            } else {
					            	morMapBuilder_.setMessage(value);
					            }
					            bitField0_ |= 0x00000001;
					            return this;
					          }
					          /**
					           * Calls build() on the given builder, so an incomplete MORMap throws
					           * here. The caller's builder is not kept, and later edits to it have
					           * no effect here.
					           */
					          public Builder setMorMap(
					              MORMap.Builder builderForValue) {
					            if (morMapBuilder_ == null) {
					              morMap_ = builderForValue.build();
					              onChanged();
					            } else {
					            	morMapBuilder_.setMessage(builderForValue.build());
					            }
					            bitField0_ |= 0x00000001;
					            return this;
					          }
					          /**
					           * Merges only into a value that is both present and not the shared
					           * default instance. Otherwise value replaces it directly, which
					           * avoids building a copy of an empty message. For example, with no
					           * MORMap set yet, mergeMorMap(m) stores m itself.
					           */
					          public Builder mergeMorMap(MORMap value) {
					            if (morMapBuilder_ == null) {
					              if (((bitField0_ & 0x00000001) == 0x00000001) &&
					            		   morMap_ != MORMap.getDefaultInstance()) {
					            	  morMap_ =
					                  MORMap.newBuilder(morMap_).mergeFrom(value).buildPartial();
					              } else {
					            	  morMap_ = value;
					              }
					              onChanged();
					            } else {
					            	morMapBuilder_.mergeFrom(value);
					            }
					            bitField0_ |= 0x00000001;
					            return this;
					          }
					          /**
					           * Resets field 1 to the default MORMap and drops its presence bit;
					           * an existing field builder stays but is emptied.
					           */
					          public Builder clearMorMap() {
					            if (morMapBuilder_ == null) {
					            	morMap_ = MORMap.getDefaultInstance();
					              onChanged();
					            } else {
					            	morMapBuilder_.clear();
					            }
					            bitField0_ = (bitField0_ & ~0x00000001);
					            return this;
					          }
					          /**
					           * Handing out a mutable nested builder counts as setting the field,
					           * so the presence bit is set even if the caller never edits it. This
					           * also moves field 1 to field-builder storage for the rest of this
					           * builder's life.
					           */
					          public MORMap.Builder getMorMapBuilder() {
					            bitField0_ |= 0x00000001;
					            onChanged();
					            return getMorMapFieldBuilder().getBuilder();
					          }
					          /**
					           * Returns the live builder view when one exists, so callers see
					           * edits that have not been built yet.
					           */
					          public MORMapOrBuilder getMorMapOrBuilder() {
					            if (morMapBuilder_ != null) {
					              return morMapBuilder_.getMessageOrBuilder();
					            } else {
					              return morMap_;
					            }
					          }
					          /**
					           * On first use, creates the SingleFieldBuilder from the current
					           * value and sets morMap_ to null, so every later read and write of
					           * field 1 goes through morMapBuilder_. getParentForChildren links
					           * nested edits to this builder's change tracking.
					           */
					          private SingleFieldBuilder<
					        		  MORMap, MORMap.Builder, MORMapOrBuilder> 
					              getMorMapFieldBuilder() {
					            if (morMapBuilder_ == null) {
					            	morMapBuilder_ = new SingleFieldBuilder<
					            			MORMap, MORMap.Builder, MORMapOrBuilder>(
					                		morMap_,
					                    getParentForChildren(),
					                    isClean());
					            	morMap_ = null;
					            }
					            return morMapBuilder_;
					          }
					   
					   
					        /**
					         * Holds a String or a ByteString, whichever was last set or read.
					         */
					        private Object vmSeriesDeviceGroupMor_ = "";
					        
					        
					        public boolean hasVmSeriesDeviceGroupMor() {
					        	return ((bitField0_ & 0x00000002) == 0x00000002);
					        }

					        
					        /**
					         * Unlike the message getter, this always replaces stored bytes with
					         * their decoded String, even for invalid UTF-8. A later
					         * getVmSeriesDeviceGroupMorBytes then encodes that decoded text again
					         * rather than returning the original bytes.
					         */
					        public String getVmSeriesDeviceGroupMor() {
					        	Object ref = vmSeriesDeviceGroupMor_;
					              if (!(ref instanceof String)) {
					                String s = ((ByteString) ref).toStringUtf8();
					                vmSeriesDeviceGroupMor_ = s;
					                return s;
					              } else {
					                return (String) ref;
					              }
					        }

					        
					        /**
					         * Encodes a stored String to UTF-8 once and keeps the bytes, so
					         * buildPartial then passes the ByteString form to the message.
					         */
					        public ByteString getVmSeriesDeviceGroupMorBytes() {
					        	Object ref = vmSeriesDeviceGroupMor_;
							      if (ref instanceof String) {
							        ByteString b = 
							            ByteString.copyFromUtf8((String) ref);
							        vmSeriesDeviceGroupMor_ = b;
							        return b;
							      } else {
							        return (ByteString) ref;
							      }
					        }

					        
					        /**
					         * Rejects null with NullPointerException and sets the presence bit.
					         * The String is encoded to bytes only when needed later.
					         */
					        public Builder setVmSeriesDeviceGroupMor(
					                String value) {
					            if (value == null) {
					              throw new NullPointerException();
					            }
					            bitField0_ |= 0x00000002;
					            vmSeriesDeviceGroupMor_ = value;
					            onChanged();
					            return this;
					          }
					        
					        /**
					         * Resets to the value held by the default instance and drops the
					         * presence bit, so build() fails until a new value is set.
					         */
					        public Builder clearVmSeriesDeviceGroupMor() {
					        	bitField0_ = (bitField0_ & ~0x00000002);
					        	vmSeriesDeviceGroupMor_ = getDefaultInstance().getVmSeriesDeviceGroupMor();
					              onChanged();
					              return this;
					        }

					        
					        /**
					         * Stores the bytes without checking UTF-8; they are decoded only if
					         * getVmSeriesDeviceGroupMor is called.
					         */
					        public Builder setVmSeriesDeviceGroupMorBytes(
					                ByteString value) {
					            if (value == null) {
					              throw new NullPointerException();
					            }
					            bitField0_ |= 0x00000002;
					            vmSeriesDeviceGroupMor_ = value;
					            onChanged();
					            return this;
					          }
					        
					        
					     /**
					      * Starts as the shared immutable empty list. Bit 0x04 tells whether it
					      * has been replaced by a private ArrayList that may be changed in place.
					      */
					     private List<PANAddressRequest> addresss_ =
					       Collections.emptyList();
					     /**
					      * Once created it becomes the only store for field 3, and addresss_ is
					      * null from then on.
					      */
					     private RepeatedFieldBuilder<
					        PANAddressRequest, PANAddressRequest.Builder, PANAddressRequestOrBuilder>
					         addresssBuilder_;
					     
					     /**
					      * Copy-before-write step run before every in-place edit: when the list is
					      * shared (bit clear), it is first copied into a new ArrayList. This keeps
					      * edits out of a message built earlier and out of a list taken from
					      * another message.
					      */
					     private void ensureAddresssIsMutable() {
						      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
						    	  addresss_ = new ArrayList<PANAddressRequest>(addresss_);
						        bitField0_ |= 0x00000004;
						       }
						    }
					     
					     /**
					      * Returns a read-only view, so callers cannot change the list without
					      * going through ensureAddresssIsMutable.
					      */
					     public List<PANAddressRequest> getAddresssList() {
					          if (addresssBuilder_ == null) {
					            return Collections.unmodifiableList(addresss_);
					          } else {
					            return addresssBuilder_.getMessageList();
					          }
					        }
					        public int getAddresssCount() {
					          if (addresssBuilder_ == null) {
					            return addresss_.size();
					          } else {
					            return addresssBuilder_.getCount();
					          }
					        }
					        public PANAddressRequest getAddresss(int index) {
					          if (addresssBuilder_ == null) {
					            return addresss_.get(index);
					          } else {
					            return addresssBuilder_.getMessage(index);
					          }
					        }
					        /**
					         * Replaces the element at index after copying a shared list. List.set
					         * throws IndexOutOfBoundsException for an index outside 0 to count
					         * minus 1.
					         */
					        public Builder setAddresss(
					            int index, PANAddressRequest value) {
					          if (addresssBuilder_ == null) {
					            if (value == null) {
					              throw new NullPointerException();
					            }
					            ensureAddresssIsMutable();
					            addresss_.set(index, value);
					            onChanged();
					          } else {
					            addresssBuilder_.setMessage(index, value);
					          }
					          return this;
					        }
					        /**
					         * build() is called on the given builder, so an incomplete
					         * PANAddressRequest throws before the list changes.
					         */
					        public Builder setAddresss(
					            int index, PANAddressRequest.Builder builderForValue) {
					          if (addresssBuilder_ == null) {
					            ensureAddresssIsMutable();
					            addresss_.set(index, builderForValue.build());
					            onChanged();
					          } else {
					            addresssBuilder_.setMessage(index, builderForValue.build());
					          }
					          return this;
					        }
					        public Builder addAddresss(PANAddressRequest value) {
					          if (addresssBuilder_ == null) {
					            if (value == null) {
					              throw new NullPointerException();
					            }
					            ensureAddresssIsMutable();
					            addresss_.add(value);
					            onChanged();
					          } else {
					            addresssBuilder_.addMessage(value);
					          }
					          return this;
					        }
					        /**
					         * Inserts at index and shifts later elements up by one. An index equal
					         * to the count appends at the end.
					         */
					        public Builder addAddresss(
					            int index, PANAddressRequest value) {
					          if (addresssBuilder_ == null) {
					            if (value == null) {
					              throw new NullPointerException();
					            }
					            ensureAddresssIsMutable();
					            addresss_.add(index, value);
					            onChanged();
					          } else {
					            addresssBuilder_.addMessage(index, value);
					          }
					          return this;
					        }
					        public Builder addAddresss(
					            PANAddressRequest.Builder builderForValue) {
					          if (addresssBuilder_ == null) {
					            ensureAddresssIsMutable();
					            addresss_.add(builderForValue.build());
					            onChanged();
					          } else {
					            addresssBuilder_.addMessage(builderForValue.build());
					          }
					          return this;
					        }
					        public Builder addAddresss(
					            int index, PANAddressRequest.Builder builderForValue) {
					          if (addresssBuilder_ == null) {
					            ensureAddresssIsMutable();
					            addresss_.add(index, builderForValue.build());
					            onChanged();
					          } else {
					            addresssBuilder_.addMessage(index, builderForValue.build());
					          }
					          return this;
					        }
					        /**
					         * Makes the list private, then appends every value in iteration order.
					         */
					        public Builder addAllAddresss(
					            Iterable<? extends PANAddressRequest> values) {
					          if (addresssBuilder_ == null) {
					            ensureAddresssIsMutable();
					            GeneratedMessage.Builder.addAll(
					                values, addresss_);
					            onChanged();
					          } else {
					            addresssBuilder_.addAllMessages(values);
					          }
					          return this;
					        }
					        /**
					         * Without a field builder, drops back to the shared empty list and
					         * clears ownership, so nothing is copied until the next edit.
					         */
					        public Builder clearAddresss() {
					          if (addresssBuilder_ == null) {
					            addresss_ = Collections.emptyList();
					            bitField0_ = (bitField0_ & ~0x00000004);
					            onChanged();
					          } else {
					            addresssBuilder_.clear();
					          }
					          return this;
					        }
					        /**
					         * Removes one element and shifts later ones down; a shared list is
					         * copied first so earlier built messages keep their elements.
					         */
					        public Builder removeAddresss(int index) {
					          if (addresssBuilder_ == null) {
					            ensureAddresssIsMutable();
					            addresss_.remove(index);
					            onChanged();
					          } else {
					            addresssBuilder_.remove(index);
					          }
					          return this;
					        }
					        /**
					         * Moves field 3 to field-builder storage if needed and returns a
					         * mutable builder for the element at index. Edits to it show up in
					         * this builder's list.
					         */
					        public PANAddressRequest.Builder getAddresssBuilder(
					            int index) {
					          return getAddresssFieldBuilder().getBuilder(index);
					        }
					        public PANAddressRequestOrBuilder getAddresssOrBuilder(
					            int index) {
					          if (addresssBuilder_ == null) {
					            return addresss_.get(index);  } else {
					            return addresssBuilder_.getMessageOrBuilder(index);
					          }
					        }
					        public List<? extends PANAddressRequestOrBuilder> 
					             getAddresssOrBuilderList() {
					          if (addresssBuilder_ != null) {
					            return addresssBuilder_.getMessageOrBuilderList();
					          } else {
					            return Collections.unmodifiableList(addresss_);
					          }
					        }
					        /**
					         * Appends a new element set to the default PANAddressRequest and
					         * returns its builder for filling in place.
					         */
					        public PANAddressRequest.Builder addAddresssBuilder() {
					          return getAddresssFieldBuilder().addBuilder(
					        		  PANAddressRequest.getDefaultInstance());
					        }
					        public PANAddressRequest.Builder addAddresssBuilder(
					            int index) {
					          return getAddresssFieldBuilder().addBuilder(
					              index, PANAddressRequest.getDefaultInstance());
					        }
					        public List<PANAddressRequest.Builder> 
					             getAddresssBuilderList() {
					          return getAddresssFieldBuilder().getBuilderList();
					        }
					        /**
					         * On first use, hands the current list to a RepeatedFieldBuilder,
					         * passing the ownership bit so it knows whether it may change that
					         * list or must copy it. addresss_ is then set to null, making the
					         * field builder the only store for field 3.
					         */
					        private RepeatedFieldBuilder<
					        PANAddressRequest, PANAddressRequest.Builder, PANAddressRequestOrBuilder> 
					            getAddresssFieldBuilder() {
					          if (addresssBuilder_ == null) {
					            addresssBuilder_ = new RepeatedFieldBuilder<
					            PANAddressRequest, PANAddressRequest.Builder, PANAddressRequestOrBuilder>(
					            		addresss_,
					                    ((bitField0_ & 0x00000004) == 0x00000004),
					                    getParentForChildren(),
					                    isClean());
					            addresss_ = null;
					          }
					          return addresssBuilder_;
					        }
					        
					        /**
					         * Storage for field 4 under the same sharing rules as addresss_, with
					         * ownership bit 0x08.
					         */
					        private List<PANAddressGroupRequest> addressGroup_ =
						       Collections.emptyList();
						     private RepeatedFieldBuilder<
						        PANAddressGroupRequest, PANAddressGroupRequest.Builder, PANAddressGroupRequestOrBuilder>
						         addressGroupBuilder_;
						     
						     /**
						      * Copies a shared list into a private ArrayList and sets bit 0x08
						      * before any in-place edit of field 4.
						      */
						     private void ensureAddressGroupIsMutable() {
							      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
							    	  addressGroup_ = new ArrayList<PANAddressGroupRequest>(addressGroup_);
							        bitField0_ |= 0x00000008;
							       }
							    }
						     
						     public List<PANAddressGroupRequest> getAddressGroupList() {
						          if (addressGroupBuilder_ == null) {
						            return Collections.unmodifiableList(addressGroup_);
						          } else {
						            return addressGroupBuilder_.getMessageList();
						          }
						        }
						        public int getAddressGroupCount() {
						          if (addressGroupBuilder_ == null) {
						            return addressGroup_.size();
						          } else {
						            return addressGroupBuilder_.getCount();
						          }
						        }
						        public PANAddressGroupRequest getAddressGroup(int index) {
						          if (addressGroupBuilder_ == null) {
						            return addressGroup_.get(index);
						          } else {
						            return addressGroupBuilder_.getMessage(index);
						          }
						        }
						        /**
						         * Field 4 setters and adders mirror the field 3 ones: a null value
						         * throws on the plain path, and a builder argument is built first.
						         */
						        public Builder setAddressGroup(
						            int index, PANAddressGroupRequest value) {
						          if (addressGroupBuilder_ == null) {
						            if (value == null) {
						              throw new NullPointerException();
						            }
						            ensureAddressGroupIsMutable();
						            addressGroup_.set(index, value);
						            onChanged();
						          } else {
						            addressGroupBuilder_.setMessage(index, value);
						          }
						          return this;
						        }
						        public Builder setAddressGroup(
						            int index, PANAddressGroupRequest.Builder builderForValue) {
						          if (addressGroupBuilder_ == null) {
						            ensureAddressGroupIsMutable();
						            addressGroup_.set(index, builderForValue.build());
						            onChanged();
						          } else {
						            addressGroupBuilder_.setMessage(index, builderForValue.build());
						          }
						          return this;
						        }
						        public Builder addAddressGroup(PANAddressGroupRequest value) {
						          if (addressGroupBuilder_ == null) {
						            if (value == null) {
						              throw new NullPointerException();
						            }
						            ensureAddressGroupIsMutable();
						            addressGroup_.add(value);
						            onChanged();
						          } else {
						            addressGroupBuilder_.addMessage(value);
						          }
						          return this;
						        }
						        public Builder addAddressGroup(
						            int index, PANAddressGroupRequest value) {
						          if (addressGroupBuilder_ == null) {
						            if (value == null) {
						              throw new NullPointerException();
						            }
						            ensureAddressGroupIsMutable();
						            addressGroup_.add(index, value);
						            onChanged();
						          } else {
						            addressGroupBuilder_.addMessage(index, value);
						          }
						          return this;
						        }
						        public Builder addAddressGroup(
						            PANAddressGroupRequest.Builder builderForValue) {
						          if (addressGroupBuilder_ == null) {
						            ensureAddressGroupIsMutable();
						            addressGroup_.add(builderForValue.build());
						            onChanged();
						          } else {
						            addressGroupBuilder_.addMessage(builderForValue.build());
						          }
						          return this;
						        }
						        public Builder addAddressGroup(
						            int index, PANAddressGroupRequest.Builder builderForValue) {
						          if (addressGroupBuilder_ == null) {
						            ensureAddressGroupIsMutable();
						            addressGroup_.add(index, builderForValue.build());
						            onChanged();
						          } else {
						            addressGroupBuilder_.addMessage(index, builderForValue.build());
						          }
						          return this;
						        }
						        public Builder addAllAddressGroup(
						            Iterable<? extends PANAddressGroupRequest> values) {
						          if (addressGroupBuilder_ == null) {
						            ensureAddressGroupIsMutable();
						            GeneratedMessage.Builder.addAll(
						                values, addressGroup_);
						            onChanged();
						          } else {
						            addressGroupBuilder_.addAllMessages(values);
						          }
						          return this;
						        }
						        /**
						         * Returns field 4 to the shared empty list and clears bit 0x08
						         * when no field builder exists.
						         */
						        public Builder clearAddressGroup() {
						          if (addressGroupBuilder_ == null) {
						            addressGroup_ = Collections.emptyList();
						            bitField0_ = (bitField0_ & ~0x00000008);
						            onChanged();
						          } else {
						            addressGroupBuilder_.clear();
						          }
						          return this;
						        }
						        public Builder removeAddressGroup(int index) {
						          if (addressGroupBuilder_ == null) {
						            ensureAddressGroupIsMutable();
						            addressGroup_.remove(index);
						            onChanged();
						          } else {
						            addressGroupBuilder_.remove(index);
						          }
						          return this;
						        }
						        public PANAddressGroupRequest.Builder getAddressGroupBuilder(
						            int index) {
						          return getAddressGroupFieldBuilder().getBuilder(index);
						        }
						        public PANAddressGroupRequestOrBuilder getAddressGroupOrBuilder(
						            int index) {
						          if (addressGroupBuilder_ == null) {
						            return addressGroup_.get(index);  } else {
						            return addressGroupBuilder_.getMessageOrBuilder(index);
						          }
						        }
						        public List<? extends PANAddressGroupRequestOrBuilder> 
						             getAddressGroupOrBuilderList() {
						          if (addressGroupBuilder_ != null) {
						            return addressGroupBuilder_.getMessageOrBuilderList();
						          } else {
						            return Collections.unmodifiableList(addressGroup_);
						          }
						        }
						        public PANAddressGroupRequest.Builder addAddressGroupBuilder() {
						          return getAddressGroupFieldBuilder().addBuilder(
						        		  PANAddressGroupRequest.getDefaultInstance());
						        }
						        public PANAddressGroupRequest.Builder addAddressGroupBuilder(
						            int index) {
						          return getAddressGroupFieldBuilder().addBuilder(
						              index, PANAddressGroupRequest.getDefaultInstance());
						        }
						        public List<PANAddressGroupRequest.Builder> 
						             getAddressGroupBuilderList() {
						          return getAddressGroupFieldBuilder().getBuilderList();
						        }
						        /**
						         * Moves field 4 into a RepeatedFieldBuilder on first use and sets
						         * addressGroup_ to null, passing bit 0x08 as the ownership flag.
						         */
						        private RepeatedFieldBuilder<
						        PANAddressGroupRequest, PANAddressGroupRequest.Builder, PANAddressGroupRequestOrBuilder> 
						            getAddressGroupFieldBuilder() {
						          if (addressGroupBuilder_ == null) {
						            addressGroupBuilder_ = new RepeatedFieldBuilder<
						            PANAddressGroupRequest, PANAddressGroupRequest.Builder, PANAddressGroupRequestOrBuilder>(
						            		addressGroup_,
						                    ((bitField0_ & 0x00000008) == 0x00000008),
						                    getParentForChildren(),
						                    isClean());
						            addressGroup_ = null;
						          }
						          return addressGroupBuilder_;
						        }
						        
						        /**
						         * Storage for field 5 under the same sharing rules as addresss_,
						         * with ownership bit 0x10.
						         */
						        private List<PANServiceAppRequest> serviceApp_ =
								       Collections.emptyList();
								     private RepeatedFieldBuilder<
								     PANServiceAppRequest, PANServiceAppRequest.Builder, PANServiceAppRequestOrBuilder>
								         serviceAppBuilder_;
								     
								     /**
								      * Copies a shared list into a private ArrayList and sets bit
								      * 0x10 before any in-place edit of field 5.
								      */
								     private void ensureServiceAppIsMutable() {
									      if (!((bitField0_ & 0x00000010) == 0x00000010)) {
									    	  serviceApp_ = new ArrayList<PANServiceAppRequest>(serviceApp_);
									        bitField0_ |= 0x00000010;
									       }
									    }
								     
								     public List<PANServiceAppRequest> getServiceAppList() {
								          if (serviceAppBuilder_ == null) {
								            return Collections.unmodifiableList(serviceApp_);
								          } else {
								            return serviceAppBuilder_.getMessageList();
								          }
								        }
								        public int getServiceAppCount() {
								          if (serviceAppBuilder_ == null) {
								            return serviceApp_.size();
								          } else {
								            return serviceAppBuilder_.getCount();
								          }
								        }
								        public PANServiceAppRequest getServiceApp(int index) {
								          if (serviceAppBuilder_ == null) {
								            return serviceApp_.get(index);
								          } else {
								            return serviceAppBuilder_.getMessage(index);
								          }
								        }
								        /**
								         * Field 5 setters and adders mirror the field 3 ones: a
								         * null value throws on the plain path, and a builder
								         * argument is built first.
								         */
								        public Builder setServiceApp(
								            int index, PANServiceAppRequest value) {
								          if (serviceAppBuilder_ == null) {
								            if (value == null) {
								              throw new NullPointerException();
								            }
								            ensureServiceAppIsMutable();
								            serviceApp_.set(index, value);
								            onChanged();
								          } else {
								            serviceAppBuilder_.setMessage(index, value);
								          }
								          return this;
								        }
								        public Builder setServiceApp(
								            int index, PANServiceAppRequest.Builder builderForValue) {
								          if (serviceAppBuilder_ == null) {
								            ensureServiceAppIsMutable();
								            serviceApp_.set(index, builderForValue.build());
								            onChanged();
								          } else {
								            serviceAppBuilder_.setMessage(index, builderForValue.build());
								          }
								          return this;
								        }
								        public Builder addServiceApp(PANServiceAppRequest value) {
								          if (serviceAppBuilder_ == null) {
								            if (value == null) {
								              throw new NullPointerException();
								            }
								            ensureServiceAppIsMutable();
								            serviceApp_.add(value);
								            onChanged();
								          } else {
								            serviceAppBuilder_.addMessage(value);
								          }
								          return this;
								        }
								        public Builder addServiceApp(
								            int index, PANServiceAppRequest value) {
								          if (serviceAppBuilder_ == null) {
								            if (value == null) {
								              throw new NullPointerException();
								            }
								            ensureServiceAppIsMutable();
								            serviceApp_.add(index, value);
								            onChanged();
								          } else {
								            serviceAppBuilder_.addMessage(index, value);
								          }
								          return this;
								        }
								        public Builder addServiceApp(
								            PANServiceAppRequest.Builder builderForValue) {
								          if (serviceAppBuilder_ == null) {
								            ensureServiceAppIsMutable();
								            serviceApp_.add(builderForValue.build());
								            onChanged();
								          } else {
								            serviceAppBuilder_.addMessage(builderForValue.build());
								          }
								          return this;
								        }
								        public Builder addServiceApp(
								            int index, PANServiceAppRequest.Builder builderForValue) {
								          if (serviceAppBuilder_ == null) {
								            ensureServiceAppIsMutable();
								            serviceApp_.add(index, builderForValue.build());
								            onChanged();
								          } else {
								            serviceAppBuilder_.addMessage(index, builderForValue.build());
								          }
								          return this;
								        }
								        public Builder addAllServiceApp(
								            Iterable<? extends PANServiceAppRequest> values) {
								          if (serviceAppBuilder_ == null) {
								            ensureServiceAppIsMutable();
								            GeneratedMessage.Builder.addAll(
								                values, serviceApp_);
								            onChanged();
								          } else {
								            serviceAppBuilder_.addAllMessages(values);
								          }
								          return this;
								        }
								        /**
								         * Returns field 5 to the shared empty list and clears bit
								         * 0x10 when no field builder exists.
								         */
								        public Builder clearServiceApp() {
								          if (serviceAppBuilder_ == null) {
								            serviceApp_ = Collections.emptyList();
								            bitField0_ = (bitField0_ & ~0x00000010);
								            onChanged();
								          } else {
								            serviceAppBuilder_.clear();
								          }
								          return this;
								        }
								        public Builder removeServiceApp(int index) {
								          if (serviceAppBuilder_ == null) {
								            ensureServiceAppIsMutable();
								            serviceApp_.remove(index);
								            onChanged();
								          } else {
								            serviceAppBuilder_.remove(index);
								          }
								          return this;
								        }
								        public PANServiceAppRequest.Builder getServiceAppBuilder(
								            int index) {
								          return getServiceAppFieldBuilder().getBuilder(index);
								        }
								        public PANServiceAppRequestOrBuilder getServiceAppOrBuilder(
								            int index) {
								          if (serviceAppBuilder_ == null) {
								            return serviceApp_.get(index);  } else {
								            return serviceAppBuilder_.getMessageOrBuilder(index);
								          }
								        }
								        public List<? extends PANServiceAppRequestOrBuilder> 
								             getServiceAppOrBuilderList() {
								          if (serviceAppBuilder_ != null) {
								            return serviceAppBuilder_.getMessageOrBuilderList();
								          } else {
								            return Collections.unmodifiableList(serviceApp_);
								          }
								        }
								        public PANServiceAppRequest.Builder addServiceAppBuilder() {
								          return getServiceAppFieldBuilder().addBuilder(
								        		  PANServiceAppRequest.getDefaultInstance());
								        }
								        public PANServiceAppRequest.Builder addServiceAppBuilder(
								            int index) {
								          return getServiceAppFieldBuilder().addBuilder(
								              index, PANServiceAppRequest.getDefaultInstance());
								        }
								        public List<PANServiceAppRequest.Builder> 
								             getServiceAppBuilderList() {
								          return getServiceAppFieldBuilder().getBuilderList();
								        }
								        /**
								         * Moves field 5 into a RepeatedFieldBuilder on first use
								         * and sets serviceApp_ to null, passing bit 0x10 as the
								         * ownership flag.
								         */
								        private RepeatedFieldBuilder<
								        PANServiceAppRequest, PANServiceAppRequest.Builder, PANServiceAppRequestOrBuilder> 
								            getServiceAppFieldBuilder() {
								          if (serviceAppBuilder_ == null) {
								            serviceAppBuilder_ = new RepeatedFieldBuilder<
								            PANServiceAppRequest, PANServiceAppRequest.Builder, PANServiceAppRequestOrBuilder>(
								            	serviceApp_,
								                    ((bitField0_ & 0x00000010) == 0x00000010),
								                    getParentForChildren(),
								                    isClean());
								            serviceApp_ = null;
								          }
								          return serviceAppBuilder_;
								        }
								        
								        /**
								         * Storage for field 6 under the same sharing rules as
								         * addresss_, with ownership bit 0x20.
								         */
								        private List<PANFirewallRequest> firewall_ =
									       Collections.emptyList();
									     private RepeatedFieldBuilder<
									     PANFirewallRequest, PANFirewallRequest.Builder, PANFirewallRequestOrBuilder>
									         firewallBuilder_;
									     
									     /**
									      * Copies a shared list into a private ArrayList and sets
									      * bit 0x20 before any in-place edit of field 6.
									      */
									     private void ensureFirewallIsMutable() {
									      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
									    	  firewall_ = new ArrayList<PANFirewallRequest>(firewall_);
									        bitField0_ |= 0x00000020;
									       }
									    }
									     
									     public List<PANFirewallRequest> getFirewallList() {
									          if (firewallBuilder_ == null) {
									            return Collections.unmodifiableList(firewall_);
									          } else {
									            return firewallBuilder_.getMessageList();
									          }
									        }
									        public int getFirewallCount() {
									          if (firewallBuilder_ == null) {
									            return firewall_.size();
									          } else {
									            return firewallBuilder_.getCount();
									          }
									        }
									        public PANFirewallRequest getFirewall(int index) {
									          if (firewallBuilder_ == null) {
									            return firewall_.get(index);
									          } else {
									            return firewallBuilder_.getMessage(index);
									          }
									        }
									        /**
									         * Field 6 setters and adders mirror the field 3 ones:
									         * a null value throws on the plain path, and a builder
									         * argument is built first.
									         */
									        public Builder setFirewall(
									            int index, PANFirewallRequest value) {
									          if (firewallBuilder_ == null) {
									            if (value == null) {
									              throw new NullPointerException();
									            }
									            ensureFirewallIsMutable();
									            firewall_.set(index, value);
									            onChanged();
									          } else {
									            firewallBuilder_.setMessage(index, value);
									          }
									          return this;
									        }
									        public Builder setFirewall(
									            int index, PANFirewallRequest.Builder builderForValue) {
									          if (firewallBuilder_ == null) {
									            ensureFirewallIsMutable();
									            firewall_.set(index, builderForValue.build());
									            onChanged();
									          } else {
									            firewallBuilder_.setMessage(index, builderForValue.build());
									          }
									          return this;
									        }
									        public Builder addFirewall(PANFirewallRequest value) {
									          if (firewallBuilder_ == null) {
									            if (value == null) {
									              throw new NullPointerException();
									            }
									            ensureFirewallIsMutable();
									            firewall_.add(value);
									            onChanged();
									          } else {
									            firewallBuilder_.addMessage(value);
									          }
									          return this;
									        }
									        public Builder addFirewall(
									            int index, PANFirewallRequest value) {
									          if (firewallBuilder_ == null) {
									            if (value == null) {
									              throw new NullPointerException();
									            }
									            ensureFirewallIsMutable();
									            firewall_.add(index, value);
									            onChanged();
									          } else {
									            firewallBuilder_.addMessage(index, value);
									          }
									          return this;
									        }
									        public Builder addFirewall(
									            PANFirewallRequest.Builder builderForValue) {
									          if (firewallBuilder_ == null) {
									            ensureFirewallIsMutable();
									            firewall_.add(builderForValue.build());
									            onChanged();
									          } else {
									            firewallBuilder_.addMessage(builderForValue.build());
									          }
									          return this;
									        }
									        public Builder addFirewall(
									            int index, PANFirewallRequest.Builder builderForValue) {
									          if (firewallBuilder_ == null) {
									            ensureFirewallIsMutable();
									            firewall_.add(index, builderForValue.build());
									            onChanged();
									          } else {
									            firewallBuilder_.addMessage(index, builderForValue.build());
									          }
									          return this;
									        }
									        public Builder addAllFirewall(
									            Iterable<? extends PANFirewallRequest> values) {
									          if (firewallBuilder_ == null) {
									            ensureFirewallIsMutable();
									            GeneratedMessage.Builder.addAll(
									                values, firewall_);
									            onChanged();
									          } else {
									            firewallBuilder_.addAllMessages(values);
									          }
									          return this;
									        }
									        /**
									         * Returns field 6 to the shared empty list and clears
									         * bit 0x20 when no field builder exists.
									         */
									        public Builder clearFirewall() {
									          if (firewallBuilder_ == null) {
									            firewall_ = Collections.emptyList();
									            bitField0_ = (bitField0_ & ~0x00000020);
									            onChanged();
									          } else {
									            firewallBuilder_.clear();
									          }
									          return this;
									        }
									        public Builder removeFirewall(int index) {
									          if (firewallBuilder_ == null) {
									            ensureFirewallIsMutable();
									            firewall_.remove(index);
									            onChanged();
									          } else {
									            firewallBuilder_.remove(index);
									          }
									          return this;
									        }
									        public PANFirewallRequest.Builder getFirewallBuilder(
									            int index) {
									          return getFirewallFieldBuilder().getBuilder(index);
									        }
									        public PANFirewallRequestOrBuilder getFirewallOrBuilder(
									            int index) {
									          if (firewallBuilder_ == null) {
									            return firewall_.get(index);  } else {
									            return firewallBuilder_.getMessageOrBuilder(index);
									          }
									        }
									        public List<? extends PANFirewallRequestOrBuilder> 
									             getFirewallOrBuilderList() {
									          if (firewallBuilder_ != null) {
									            return firewallBuilder_.getMessageOrBuilderList();
									          } else {
									            return Collections.unmodifiableList(firewall_);
									          }
									        }
									        public PANFirewallRequest.Builder addFirewallBuilder() {
									          return getFirewallFieldBuilder().addBuilder(
									        		  PANFirewallRequest.getDefaultInstance());
									        }
									        public PANFirewallRequest.Builder addFirewallBuilder(
									            int index) {
									          return getFirewallFieldBuilder().addBuilder(
									              index, PANFirewallRequest.getDefaultInstance());
									        }
									        public List<PANFirewallRequest.Builder> 
									             getFirewallBuilderList() {
									          return getFirewallFieldBuilder().getBuilderList();
									        }
									        /**
									         * Moves field 6 into a RepeatedFieldBuilder on first
									         * use and sets firewall_ to null, passing bit 0x20 as
									         * the ownership flag.
									         */
									        private RepeatedFieldBuilder<
									        PANFirewallRequest, PANFirewallRequest.Builder, PANFirewallRequestOrBuilder> 
									            getFirewallFieldBuilder() {
									          if (firewallBuilder_ == null) {
									            firewallBuilder_ = new RepeatedFieldBuilder<
									            PANFirewallRequest, PANFirewallRequest.Builder, PANFirewallRequestOrBuilder>(
									            	firewall_,
									                    ((bitField0_ & 0x00000020) == 0x00000020),
									                    getParentForChildren(),
									                    isClean());
									            firewall_ = null;
									          }
									          return firewallBuilder_;
									        }
									        
									        /**
									         * Storage for field 7 under the same sharing rules as
									         * addresss_, with ownership bit 0x40.
									         */
									        private List<PANFirewallRuleRequest> firewallRule_ =
										       Collections.emptyList();
										     private RepeatedFieldBuilder<
										     PANFirewallRuleRequest, PANFirewallRuleRequest.Builder, PANFirewallRuleRequestOrBuilder>
										         firewallRuleBuilder_;
										     
										     /**
										      * Copies a shared list into a private ArrayList and
										      * sets bit 0x40 before any in-place edit of field 7.
										      */
										     private void ensureFirewallRuleIsMutable() {
										      if (!((bitField0_ & 0x00000040) == 0x00000040)) {
										    	  firewallRule_ = new ArrayList<PANFirewallRuleRequest>(firewallRule_);
										        bitField0_ |= 0x00000040;
										       }
										    }
										     
										     public List<PANFirewallRuleRequest> getFirewallRuleList() {
										          if (firewallRuleBuilder_ == null) {
										            return Collections.unmodifiableList(firewallRule_);
										          } else {
										            return firewallRuleBuilder_.getMessageList();
										          }
										        }
										        public int getFirewallRuleCount() {
										          if (firewallRuleBuilder_ == null) {
										            return firewallRule_.size();
										          } else {
										            return firewallRuleBuilder_.getCount();
										          }
										        }
										        public PANFirewallRuleRequest getFirewallRule(int index) {
										          if (firewallRuleBuilder_ == null) {
										            return firewallRule_.get(index);
										          } else {
										            return firewallRuleBuilder_.getMessage(index);
										          }
										        }
										        /**
										         * Field 7 setters and adders mirror the field 3
										         * ones: a null value throws on the plain path, and a
										         * builder argument is built first.
										         */
										        public Builder setFirewallRule(
										            int index, PANFirewallRuleRequest value) {
										          if (firewallRuleBuilder_ == null) {
										            if (value == null) {
										              throw new NullPointerException();
										            }
										            ensureFirewallRuleIsMutable();
										            firewallRule_.set(index, value);
										            onChanged();
										          } else {
										            firewallRuleBuilder_.setMessage(index, value);
										          }
										          return this;
										        }
										        public Builder setFirewallRule(
										            int index, PANFirewallRuleRequest.Builder builderForValue) {
										          if (firewallRuleBuilder_ == null) {
										            ensureFirewallRuleIsMutable();
										            firewallRule_.set(index, builderForValue.build());
										            onChanged();
										          } else {
										            firewallRuleBuilder_.setMessage(index, builderForValue.build());
										          }
										          return this;
										        }
										        public Builder addFirewallRule(PANFirewallRuleRequest value) {
										          if (firewallRuleBuilder_ == null) {
										            if (value == null) {
										              throw new NullPointerException();
										            }
										            ensureFirewallRuleIsMutable();
										            firewallRule_.add(value);
										            onChanged();
										          } else {
										            firewallRuleBuilder_.addMessage(value);
										          }
										          return this;
										        }
										        public Builder addFirewallRule(
										            int index, PANFirewallRuleRequest value) {
										          if (firewallRuleBuilder_ == null) {
										            if (value == null) {
										              throw new NullPointerException();
										            }
										            ensureFirewallRuleIsMutable();
										            firewallRule_.add(index, value);
										            onChanged();
										          } else {
										            firewallRuleBuilder_.addMessage(index, value);
										          }
										          return this;
										        }
										        public Builder addFirewallRule(
										            PANFirewallRuleRequest.Builder builderForValue) {
										          if (firewallRuleBuilder_ == null) {
										            ensureFirewallRuleIsMutable();
										            firewallRule_.add(builderForValue.build());
										            onChanged();
										          } else {
										            firewallRuleBuilder_.addMessage(builderForValue.build());
										          }
										          return this;
										        }
										        public Builder addFirewallRule(
										            int index, PANFirewallRuleRequest.Builder builderForValue) {
										          if (firewallRuleBuilder_ == null) {
										            ensureFirewallRuleIsMutable();
										            firewallRule_.add(index, builderForValue.build());
										            onChanged();
										          } else {
										            firewallRuleBuilder_.addMessage(index, builderForValue.build());
										          }
										          return this;
										        }
										        public Builder addAllFirewallRule(
										            Iterable<? extends PANFirewallRuleRequest> values) {
										          if (firewallRuleBuilder_ == null) {
										            ensureFirewallRuleIsMutable();
										            GeneratedMessage.Builder.addAll(
										                values, firewallRule_);
										            onChanged();
										          } else {
										            firewallRuleBuilder_.addAllMessages(values);
										          }
										          return this;
										        }
										        /**
										         * Returns field 7 to the shared empty list and
										         * clears bit 0x40 when no field builder exists.
										         */
										        public Builder clearFirewallRule() {
										          if (firewallRuleBuilder_ == null) {
										            firewallRule_ = Collections.emptyList();
										            bitField0_ = (bitField0_ & ~0x00000040);
										            onChanged();
										          } else {
										            firewallRuleBuilder_.clear();
										          }
										          return this;
										        }
										        public Builder removeFirewallRule(int index) {
										          if (firewallRuleBuilder_ == null) {
										            ensureFirewallRuleIsMutable();
										            firewallRule_.remove(index);
										            onChanged();
										          } else {
										            firewallRuleBuilder_.remove(index);
										          }
										          return this;
										        }
										        public PANFirewallRuleRequest.Builder getFirewallRuleBuilder(
										            int index) {
										          return getFirewallRuleFieldBuilder().getBuilder(index);
										        }
										        public PANFirewallRuleRequestOrBuilder getFirewallRuleOrBuilder(
										            int index) {
										          if (firewallRuleBuilder_ == null) {
										            return firewallRule_.get(index);  } else {
										            return firewallRuleBuilder_.getMessageOrBuilder(index);
										          }
										        }
										        public List<? extends PANFirewallRuleRequestOrBuilder> 
										             getFirewallRuleOrBuilderList() {
										          if (firewallRuleBuilder_ != null) {
										            return firewallRuleBuilder_.getMessageOrBuilderList();
										          } else {
										            return Collections.unmodifiableList(firewallRule_);
										          }
										        }
										        public PANFirewallRuleRequest.Builder addFirewallRuleBuilder() {
										          return getFirewallRuleFieldBuilder().addBuilder(
										        		  PANFirewallRuleRequest.getDefaultInstance());
										        }
										        public PANFirewallRuleRequest.Builder addFirewallRuleBuilder(
										            int index) {
										          return getFirewallRuleFieldBuilder().addBuilder(
										              index, PANFirewallRuleRequest.getDefaultInstance());
										        }
										        public List<PANFirewallRuleRequest.Builder> 
										             getFirewallRuleBuilderList() {
										          return getFirewallRuleFieldBuilder().getBuilderList();
										        }
										        /**
										         * Moves field 7 into a RepeatedFieldBuilder on first
										         * use and sets firewallRule_ to null, passing bit
										         * 0x40 as the ownership flag.
										         */
										        private RepeatedFieldBuilder<
										        PANFirewallRuleRequest, PANFirewallRuleRequest.Builder, PANFirewallRuleRequestOrBuilder> 
										            getFirewallRuleFieldBuilder() {
										          if (firewallRuleBuilder_ == null) {
										        	  firewallRuleBuilder_ = new RepeatedFieldBuilder<
										        			  PANFirewallRuleRequest, PANFirewallRuleRequest.Builder, PANFirewallRuleRequestOrBuilder>(
										            		  firewallRule_,
										                    ((bitField0_ & 0x00000040) == 0x00000040),
										                    getParentForChildren(),
										                    isClean());
										        	  firewallRule_ = null;
										          }
										          return firewallRuleBuilder_;
										        }
					        
					      }
				 
				    static {
				      // Builds the shared default instance once, when the class is loaded. The
				      // constructor that skips setup is used, and initFields then fills in the
				      // empty values, so getDefaultInstance never sees null fields.
				      defaultInstance = new PANSecurityRequests(true);
				      defaultInstance.initFields();
				    }
				    
}
