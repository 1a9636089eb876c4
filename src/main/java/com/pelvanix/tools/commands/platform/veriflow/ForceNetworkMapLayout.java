/*
 * Command that re-applies a customer's stored coordinates file to every device in the current
 * network snapshot, after an interactive yes or no prompt, replacing existing layout positions.
 * Confirmation comes first. Then the coordinates file and a snapshot at the current clock time
 * must both exist. On a platform cluster the file is copied to a local path before it is read into
 * a map. The single timestamp taken at the start is used both to find the snapshot and for each
 * device update.
 */
package com.pelvanix.tools.commands.platform.veriflow;

import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.veriflow.NetworkSnapshot;
import com.pelvanix.model.veriflow.SnapshotDeviceData;
import com.pelvanix.restapilayer.VeriflowTopologyHelper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.utils.VfFileUtils;
import com.pelvanix.storage.utils.VfSnapshotUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import jline.console.ConsoleReader;

import org.apache.commons.lang3.tuple.Pair;

public class ForceNetworkMapLayout extends AbstractCommand
{
	private int cid;

	public ForceNetworkMapLayout(CommandState commandState) throws Exception
	{
		super(commandState);
	}

	/**
	 * Allows at most three answers. y or yes returns true and n or no returns false, after
	 * trimming and ignoring case. End of input, an IOException, or three unrecognised answers all
	 * return false, so anything short of an explicit yes cancels.
	 */
	private boolean promptConfirmation()
	{
		try (ConsoleReader consoleReader = new ConsoleReader())
		{
			consoleReader.setPrompt("This will override all user and system defined coordinates. Are you sure you wish to proceed: ");
			int max_attempts = 3;

			while (max_attempts > 0)
			{
				max_attempts--;
				String line = consoleReader.readLine();
				if (line == null)
					return false;
				String confirmation = line.trim().toLowerCase();
				if (confirmation.equalsIgnoreCase("Y") || confirmation.equalsIgnoreCase("YES"))
					return true;
				else if (confirmation.equalsIgnoreCase("N") || confirmation.equalsIgnoreCase("NO"))
					return false;
				else
					consoleReader.setPrompt("Please enter Yes (y) or No (n). Are you sure you wish to proceed: ");
			}
		}
		catch (IOException e)
		{
			log(e.getMessage());
		}
		return false;
	}

	@Override
	protected void populateOptions()
	{
		options.addOption(new CommandOption(ShortLongOption.customerId, true, "Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
	}

	@Override
	protected void init(String[] args) throws Exception
	{
		if (!cmd.hasOption("cid"))
			throw new RuntimeException("ERROR: No CID specified\n\n" + getHelp());

		try
		{
			// A non-numeric cid is reported as a generic unsupported-options error after the help
			// text.
			this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
		}
		catch (Exception e)
		{
			log(getHelp());
			throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
		}
	}

	@Override
	protected void execute() throws Exception
	{
		// Asked before any file or snapshot lookup, so declining never touches storage.
		boolean confirmation = promptConfirmation();
		if (!confirmation)
		{
			log("Not proceeding with this action.");
			return;
		}

		String coordinatesPath = VfFileUtils.getCoordinatesFilePath(cid);
		// A missing coordinates file is logged and the run stops there.
		if (!ArkinFileUtils.exists(coordinatesPath, ArkinFileUtils.FsType.DEFAULT))
		{
			log("No Coordinate file found: " + coordinatesPath);
			return;
		}
		ConfigStore configStore = commandState.getConfigStore();
		// Taken once and reused for the snapshot lookup and every device update below.
		long timestamp = Clock.instance().getCurrentTimeMillis();
		NetworkSnapshot snapshot = VfSnapshotUtils.getNetworkSnapshot(configStore, cid, timestamp, true);
		if (snapshot == null)
		{
			log(String.format("No snapshot has been created yet for customer ID: %d", cid));
			return;
		}

		if (CommonUtils.isPlatformCluster())
		{
			// On a cluster the coordinates file lives on the DFS; work from a local copy
			String dstCoordinatesPath = VfFileUtils.getOrCreateCoordinatesFileLocalPath(cid);
			ArkinFileUtils.copyDFSToLocal(coordinatesPath, dstCoordinatesPath);
			coordinatesPath = dstCoordinatesPath;
		}
		// Parsed coordinate pairs keyed by string, built once and shared by every device update in
		// the loop.
		Map<String, Pair<Integer, Integer>> coordinatesMap = VeriflowTopologyHelper.createfileToMap(coordinatesPath);
		for (SnapshotDeviceData deviceData : snapshot.getDevices())
		{
			// Each device gets the same coordinate map and the same timestamp that the snapshot
			// lookup used.
			VeriflowTopologyHelper.updateDeviceLayout(deviceData, coordinatesMap, timestamp, configStore, true);
		}
		log("The topology layout has been updated. Please refresh the UI.");
	}

	@Override
	public Command getCommand()
	{
		return Command.force_network_map_layout;
	}

	public static void main(String[] args) throws Exception
	{
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
		ICommand command = new ForceNetworkMapLayout(new CommandState(configStore));
		command.doWork(args);
	}
}
