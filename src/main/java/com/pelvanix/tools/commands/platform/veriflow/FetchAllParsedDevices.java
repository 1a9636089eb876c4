/*
 * Command that dumps every parsed device of a customer's network snapshot to disk. init reads the
 * customer id, an optional time that defaults to the current clock time, an optional output
 * directory and optional categories. execute loads the snapshot for that time and prepares a
 * folder named after the timestamp under the output directory, emptying it if it already exists.
 * It then writes one file per known device. A missing snapshot or an unusable directory is logged
 * and ends the run without writing anything.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.pelvanix.common.Clock;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.model.veriflow.core.Device;
import com.pelvanix.model.veriflow.core.enums.CategoryType;
import com.pelvanix.model.veriflow.core.serialization.DeviceObjectMapper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.VfConfigStoreUtils;
import com.pelvanix.storage.utils.VfSnapshotUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class FetchAllParsedDevices extends AbstractCommand
{
	private int cid;
	private long timestamp;
	/**
	 * Default output root, replaced when -dir is given.
	 */
	private String outputDirectory = "/home/ubuntu/parsed_output/";
	/**
	 * Null means no category filter, and execute also treats an empty set that way.
	 */
	private Set<CategoryType> categories = null;
	
	public FetchAllParsedDevices(CommandState commandState) throws Exception
	{
		super(commandState);
	}
	
	@Override
	protected void populateOptions()
	{
		options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
		options.addOption(new CommandOption(ShortLongOption.time, true, "Time at which command needs to be run. Usage: -t<time_in_milliseconds>"));
		options.addOption(new CommandOption(ShortLongOption.outDir, true, "This is an optional parameter. If this is provided, then output will also be written in the specified directory."
				+ " Usage: -dir<output_file_dir>. Example: -dir /tmp/"));	
		options.addOption(new CommandOption(ShortLongOption.veriflowCategories, true, "This is an optional parameter. Categories of information. Usage: -cts <c1,c2,c3>"));
	}
	
	@Override
	protected void init(String[] args) throws Exception
	{
		if (!cmd.hasOption("cid"))
		{
			throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());
		}
		
		try
		{
			this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
			// Without -t the current clock time is used, so the run reads the snapshot in effect
			// now.
			this.timestamp = cmd.hasOption("t") ? Long.parseLong(cmd.getOptionValue("t")) : Clock.instance().getCurrentTimeMillis();
			if(cmd.hasOption("dir")){
				this.outputDirectory = cmd.getOptionValue("dir");
			}
			// Category parsing is delegated to PrintVeriflowDevice, so the -cts format is shared
			// with that command.
			this.categories = cmd.hasOption("cts") ? PrintVeriflowDevice.processCategories(cmd.getOptionValue("cts")) : null;
		}
		catch (Exception e)
		{
			// Any parse failure, such as a non-numeric cid or t, is replaced by one generic
			// message listing the raw arguments. The original cause is dropped.
			log(getHelp());
			throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
		}
	}

	@Override
	protected void execute() throws Exception 
	{
		ConfigStore configStore = commandState.getConfigStore();
		// The snapshot is looked up for this customer at the chosen timestamp. Null means none
		// exists.
		NetworkSnapshot snapshot = VfSnapshotUtils.getNetworkSnapshot(configStore, cid, timestamp, true);
		if (snapshot == null)
		{
			log(String.format("No snapshot found at time %d for customer ID: %d", timestamp, cid));
			return;
		}
		
		File outputDirectory = new File(this.outputDirectory);
		if (outputDirectory.isFile()) {
			log(String.format("A file already exists at the specified path %s. Aborting.",
					outputDirectory.getAbsolutePath()));
			return;
		} else {
			if (!outputDirectory.exists()) {
				// mkdir creates only the last path level, so a root whose parent is missing aborts
				// here.
				boolean mkdir = outputDirectory.mkdir();
				if (mkdir == false) {
					log(String.format("Unable to create directory at the specified path %s. Aborting.",
							outputDirectory.getAbsolutePath()));
					return;
				}
			}
		}
		
		// getAbsolutePath drops a trailing slash, so -dir /tmp/ with -t 1500 gives /tmp/1500.
		String timestampFolderPath = outputDirectory.getAbsolutePath() + "/" + timestamp;
		File timestampDirectory = new File(timestampFolderPath);
		if (!timestampDirectory.exists()) {
			boolean mkdir = timestampDirectory.mkdir();
			if (mkdir == false) {
				log(String.format("Unable to create directory at the specified path %s. Aborting.",
						timestampDirectory.getAbsolutePath()));
				return;
			}
		}
		else {
			log(String.format("Deleting older files in folder %s.", timestampDirectory.getAbsolutePath()));
			// An existing timestamp folder is emptied first, so only this run's files remain in
			// it.
			FileUtils.cleanDirectory(timestampDirectory); 
		}
		
		DeviceObjectMapper dom = new DeviceObjectMapper();
		int count = 0;
		int totalCount = snapshot.getDevices().size();
		for(SnapshotDeviceData device: snapshot.getDevices())
		{
			// count rises before unknown devices are skipped, so the progress line counts them too
			// even though they produce no file.
			count++;
			log(String.format("Fetching device %d/%d", count, totalCount));
			if(device.isUnknown()){
				continue;
			}
			ModelKey deviceMk = device.getDevice().getModelKey();
			Device parsedDevice;
			// With a non-empty category set only those categories are fetched. Otherwise the full
			// device is read.
			if(categories != null && !categories.isEmpty()) {
				parsedDevice = VfConfigStoreUtils.getDevice(deviceMk, timestamp,  configStore, categories);
			} else {
				parsedDevice = VfConfigStoreUtils.getDevice(deviceMk, timestamp,  configStore);
			}
			// Each file is named after the parsed device's name inside the timestamp folder.
			dom.writeToFileWithDeviceView(timestampDirectory.getAbsolutePath() + "/" + parsedDevice.getName(), parsedDevice);
		}
		
		log(String.format("Wrote the parsed output to %s", timestampDirectory.getAbsolutePath()));
	}
	
	@Override
	public Command getCommand()
	{
		return Command.fetch_all_parsed_devices;
	}

	public static void main(String[] args) throws Exception
	{
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
		ICommand command = new FetchAllParsedDevices(new CommandState(configStore));
		command.doWork(args);	
	}
}
