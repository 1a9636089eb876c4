/*
 * Command-line wrapper that rewrites stored GROUP canonical values so their Group class tag
 * becomes the Folder tag. It first sets the root log4j level, then passes
 * ConfigStoreReplaceValue.main a six-element array. That array holds the user's mode, the fixed
 * type GROUP, the Group and Folder @class strings as search and replacement text, and the user's
 * start and end instants.
 */
package com.pelvanix.tools.folder;

import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.ConfigStoreReplaceValue;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class CleanFolderCanonical {

	private static final ConfigStoreFactory.StoreType STORE_TYPE = ConfigStoreFactory.StoreType.PSQL;
	private static final String GROUP = "GROUP";
	private static final String SOURCE_STRING = "\"@class\" : \"com.pelvanix.model.core.Group\"";
	private static final String TARGET_STRING = "\"@class\" : \"com.pelvanix.model.core.Folder\"";

    /**
     * Level applied to the root logger before any logLevel system property is read.
     */
    public static org.apache.log4j.Level logLevelDefault = org.apache.log4j.Level.WARN;

	public static void main(String[] args) throws Exception {
		
			setLogLevel();
			// With fewer than three arguments it prints usage and returns without calling
			// System.exit; arguments beyond the third are ignored.
			if(args == null || args.length < 3) {
				printUsage(args);
				return;
			}
			String[] newArgs = new String[6];
			newArgs[0] = args[0]; //mode --> print|work
			newArgs[1] = GROUP; //canonicalType
			newArgs[2] = SOURCE_STRING; // from @class from Group to Folder
			newArgs[3] = TARGET_STRING;
			newArgs[4] = args[1];
			newArgs[5] = args[2];
			ConfigStoreReplaceValue.main(newArgs);
			System.exit(0);
	}
	
	private static void printUsage(String[] args){
		System.out.println("Usage : java -cp .:${CP} com.pelvanix.tools.folder.CleanFolderCanonical "
				+ " [ <mode> <startTimeInstant> <endTimeInstant> ]");
		System.out.println("mode --> print|work \n"
				+ "In \"print\" mode it will only print the timestamp and value of canonical"
				+ " object which will get affected.\n"
				+ "In \"work\" mode it will replace the \"@class\" : \"com.pelvanix.model.core.Group\" "
				+ "from \"@class\" : \"com.pelvanix.model.core.Folder\" in value."
				+ "startTimeInstant = -1 ⇒ From beginning\n" 
				+ "endTimeInstant = -1 ⇒ Till eternity :)\n");
	}

    /**
     * A -DlogLevel system property overrides the WARN default. log4j's Level.toLevel returns DEBUG
     * for a name it does not recognise.
     */
    private static void setLogLevel() {
        LogManager.getRootLogger().setLevel(logLevelDefault);
        String logLevel = System.getProperty("logLevel");
        try {
            if (NullOrEmpty.isFalse(logLevel)) {
                org.apache.log4j.Level level = org.apache.log4j.Level.toLevel(logLevel);
                LogManager.getRootLogger().setLevel(level);
            }
        } catch (Exception ex) {
            System.out.println("Exception occurred while setting logLevel " + logLevel);
        }
    }
}
