/*
 * Converts between a VeloCloud observation domain id and an edge id plus segment id. The edge id
 * occupies the low 24 bits and the segment id the 8 bits above them. init picks the mode, which
 * defaults to edgeId, and reads only the options that mode needs. execute then either masks the
 * edge id out of an observation id or packs an edge id and segment id into one.
 */
package com.pelvanix.tools.commands.platform.flow;

import com.pelvanix.common.utils.ByteUtils;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

public class VeloCloudEdgeObservationDomainId extends AbstractCommand {
	private int edgeId;
	/**
	 * Set from -m using the exact constant names, so only "edgeId" or "obsId", with that casing,
	 * are accepted.
	 */
	private Mode mode;
	private int segmentId;
	private int observationId;

	private enum Mode {
		edgeId, obsId 
	}
	
	public VeloCloudEdgeObservationDomainId(CommandState commandState) throws Exception {
		super(commandState);
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(
				ShortLongOption.mode, true, "Mode. Default value is edgeId. Example: -m edgeId to get edgeId from observation domain id. -m obsId to get observation domain id using edge id and segment id"));
		options.addOption(new CommandOption(
				ShortLongOption.edgeId, true, "Edge Id. Example: -edgeId 391"));
		options.addOption(new CommandOption(
				ShortLongOption.segmentId, true, "Edge Id. Example: -segId 1"));
		options.addOption(new CommandOption(
				ShortLongOption.obsId, true, "Observation Domain Id. Example:  -obsId 16777607"));
	}

	@Override
	protected void init(final String[] args) throws Exception {
	    // Without -m the mode is edgeId, so -obsId then becomes required. An unrecognized -m value
	    // throws IllegalArgumentException.
	    mode = cmd.hasOption("m") ? Mode.valueOf(cmd.getOptionValue("m")) : Mode.edgeId;
		if (mode == Mode.edgeId) {
			if (!cmd.hasOption("obsId")) {
				log("To get edgeId, please provide observation domain id using -obsId option");
				throw new RuntimeException(getHelp());
			}
			// Parsed as a signed 32-bit int, so a value above Integer.MAX_VALUE throws
			// NumberFormatException.
			this.observationId = Integer.parseInt(cmd.getOptionValue("obsId"));
		}
		else {
			if (!cmd.hasOption("edgeId") || !cmd.hasOption("segId")) {
				log("To get observation domain id, please provide edge id and segment id using -edgeId and -segId options");
				throw new RuntimeException(getHelp());
			}
			this.edgeId = Integer.parseInt(cmd.getOptionValue("edgeId"));
			this.segmentId = Integer.parseInt(cmd.getOptionValue("segId"));
		}
	}

	@Override
	protected void execute() throws Exception {
		if (mode == Mode.edgeId) {
			// For 16777607, which is 0x01000187, the low 24 bits are 0x000187, giving edge id 391.
			log(String.format("For observation domain id [%s] edge id is [%s]", 
					observationId, ByteUtils.extractNumberOfLowerBits(observationId, 24)));			
		}
		else {
			// Masking the edge id to 24 bits and the segment id to 8 bits keeps each one inside
			// its own field.
			int e = (int)ByteUtils.extractNumberOfLowerBits(edgeId, 24);
			int s = (int)ByteUtils.extractNumberOfLowerBits(segmentId, 8);
			// Shifting in long keeps the result positive when the segment id is 128 or more,
			// because (long) 255 << 24 is above the int range. For example, edge 391 with segment
			// 1 gives (1 << 24) | 391 = 16777607.
			long obsId = ((long) s << 24) | e; 
			log(String.format("For edge id [%s] and segment id [%s] observation domain id [%s]", 
					edgeId, segmentId, obsId));			
		}
	}

	@Override
	public Command getCommand() {
		return Command.velocloud_edge_obs_id;
	}

    public static void main(String argv[]) throws Exception {
        ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
        ICommand command = new VeloCloudEdgeObservationDomainId(new CommandState(configStore));
        command.doWork(argv);
        // Exits explicitly once the command returns, ending the process.
        System.exit(0);
    }

}
