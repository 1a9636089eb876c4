/*
 * Holds the protobuf descriptors for four message types whose field names appear in the accessor
 * tables below: FDBMigrationState, TableState, CfgTableCheckpoint and OTCheckpoint. When the class
 * loads, the static initializer passes serialized descriptor data to the protobuf library. The
 * library builds a FileDescriptor from it and then calls back into an assigner. The assigner
 * stores that root and fills each package-private descriptor and accessor-table field by the
 * type's position, so none of these fields is usable before class initialization finishes.
 */
package com.pelvanix.model.protobufs;

/**
 * The private constructor makes the class uninstantiable; all access goes through static members.
 */
public final class MigrationState {
    private MigrationState() {}
    /**
     * The body is empty, so any registry passed in is left unchanged.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    }
    /**
     * Each of these package-private fields stays null until the assigner in the static block runs,
     * and it is then set once for the life of the class.
     */
    static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_pelvanix_flow_FDBMigrationState_descriptor;
    static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_pelvanix_flow_FDBMigrationState_fieldAccessorTable;
    static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_pelvanix_flow_TableState_descriptor;
    static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_pelvanix_flow_TableState_fieldAccessorTable;
    static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_pelvanix_flow_CfgTableCheckpoint_descriptor;
    static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_pelvanix_flow_CfgTableCheckpoint_fieldAccessorTable;
    static com.google.protobuf.Descriptors.Descriptor
            internal_static_com_pelvanix_flow_OTCheckpoint_descriptor;
    static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_com_pelvanix_flow_OTCheckpoint_fieldAccessorTable;

    /**
     * The assigner sets descriptor before it fills the other fields, so its own calls to this
     * method already see the new root rather than null.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // The serialized descriptor is split across array elements; the library joins them before
        // parsing, so the chunk boundaries carry no meaning.
        java.lang.String[] descriptorData = {
                "\n,com/pelvanix/migration/migration_state" +
                ".proto\022\021com.pelvanix.flow\"G\n\021FDBMigratio" +
                "nState\0222\n\013tableStates\030\001 \003(\0132\035.com.pelvan" +
                "ix.flow.TableState\"\317\001\n\nTableState\022\014\n\004nam" +
                "e\030\001 \001(\t\022\022\n\nnumRecords\030\002 \001(\003\022\027\n\017recordsMi" +
                "grated\030\003 \001(\003\022\022\n\ncheckpoint\030\004 \001(\014\022\021\n\tstar" +
                "tTime\030\005 \001(\003\022\031\n\021timeRemainingSecs\030\006 \001(\003\0222" +
                "\n\006status\030\007 \001(\0162\".com.pelvanix.flow.Migra" +
                "tionStatus\022\020\n\010errorMsg\030\010 \001(\t\"K\n\022CfgTable" +
                "Checkpoint\0225\n\014otCheckpoint\030\001 \003(\0132\037.com.p",
                "elvanix.flow.OTCheckpoint\"5\n\014OTCheckpoin" +
                "t\022\n\n\002ot\030\001 \001(\005\022\013\n\003oid\030\002 \001(\003\022\014\n\004done\030\003 \001(\010" +
                "*=\n\017MigrationStatus\022\017\n\013NOT_STARTED\020\001\022\017\n\013" +
                "IN_PROGRESS\020\002\022\010\n\004DONE\020\003B \n\034com.pelvanix." +
                "model.protobufsP\001"
        };
        // The library invokes this callback once the FileDescriptor has been built.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // getMessageTypes follows the declaration order in the descriptor data, so
                        // indexes 0 to 3 must stay in step with it; reordering the types would
                        // bind the wrong descriptors to these fields.
                        internal_static_com_pelvanix_flow_FDBMigrationState_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Accessor names are the camel-cased field names in field order; a
                        // mismatch with the descriptor's fields breaks reflective access for that
                        // message.
                        internal_static_com_pelvanix_flow_FDBMigrationState_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_pelvanix_flow_FDBMigrationState_descriptor,
                                new java.lang.String[]{"TableStates",});
                        internal_static_com_pelvanix_flow_TableState_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        // TableState lists eight names, one for each of its eight fields, Name
                        // through ErrorMsg.
                        internal_static_com_pelvanix_flow_TableState_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_pelvanix_flow_TableState_descriptor,
                                new java.lang.String[]{"Name", "NumRecords", "RecordsMigrated", "Checkpoint", "StartTime", "TimeRemainingSecs", "Status", "ErrorMsg",});
                        internal_static_com_pelvanix_flow_CfgTableCheckpoint_descriptor =
                                getDescriptor().getMessageTypes().get(2);
                        internal_static_com_pelvanix_flow_CfgTableCheckpoint_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_pelvanix_flow_CfgTableCheckpoint_descriptor,
                                new java.lang.String[]{"OtCheckpoint",});
                        internal_static_com_pelvanix_flow_OTCheckpoint_descriptor =
                                getDescriptor().getMessageTypes().get(3);
                        internal_static_com_pelvanix_flow_OTCheckpoint_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_com_pelvanix_flow_OTCheckpoint_descriptor,
                                new java.lang.String[]{"Ot", "Oid", "Done",});
                        // Returning null signals that no extension registry needs to be applied to
                        // the parsed descriptor.
                        return null;
                    }
                };
        // The empty array means this descriptor depends on no other descriptor files.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new com.google.protobuf.Descriptors.FileDescriptor[]{
                }, assigner);
    }
}
