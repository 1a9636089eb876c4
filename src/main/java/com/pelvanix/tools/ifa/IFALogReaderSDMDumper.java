/*
 * Replays latency samples read from per-hop CSV files as synthetic metric messages. A static
 * initializer runs before main and does three things: it loads three hop files for a no-congestion
 * scenario and three for a with-congestion scenario, it sums matching rows of the ingress, middle
 * and egress hops into end-to-end flow latencies, and it opens the collector channel. main then
 * sets up in-memory configuration and calls sendSDMs_new, which walks forward from a fixed start
 * time in five-minute steps. Each step sends either a switch-port message built by
 * getSwitchportMetricSdm from a middle-hop row, or a flow message built by getFlowMetricSdm from a
 * summed row, with random jitter from randLong.
 */
package com.pelvanix.tools.ifa;

import com.pelvanix.collector.config.protobufs.ConsumerIdentifier;
import com.pelvanix.common.Clock;
import com.pelvanix.common.flow.FlowDistKey;
import com.pelvanix.common.interfaces.communicationchannels.CollectorChannel;
import com.pelvanix.common.interfaces.communicationchannels.Exceptions.CollectorChannelException;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.CollectorUtils;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPConfigTemplateLoader;
import com.pelvanix.dataproviders.core.common.impl.dataprovider.utils.configutils.DPOperationalConfigLoader;
import com.pelvanix.dataproviders.core.impl.flow.common.FlowUtils;
import com.pelvanix.dataproviders.test.dumptofile;
import com.pelvanix.model.core.utils.IpAddressUtils;
import com.pelvanix.model.flow.base.FlowKeyTuple;
import com.pelvanix.model.protobufs.ManagedObjectReferenceDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.PerformanceMetric;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.Protocol;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.TimeSeries;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.config.PolicyManager;
import com.pelvanix.tools.metric.FlowSdmGeneratorV2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IFALogReaderSDMDumper {
	
	private static final Logger logger = LoggerFactory.getLogger(IFALogReaderSDMDumper.class);
	private static final Options options = new Options();
	private static final String CID = "cid";
	private static final String LOG_DIR = "logDir";
	private static final String LOG_PATTERN = "logPattern";
	private static final String BROKER_HOST_PORT = "brokerHostPort";
	private static final String ZK_HOST_PORT = "zkHostPort";
	
	private static final String entityType = "EthernetInterface";
	private static final String entityInstance = "1/1/34";
	private static final String managerType = "GENERIC_DEVICE";
	private static final String switchIP = "10.16.131.12";
	private static final String metricName = "net.latency.absolute.maximum.nanosecond";
	
	private static final String switchportMetricSDMType = "com.pelvanix.model.genericdevice.GDEntity.metric";
	private static final String flowMetricSDMType = "com.pelvanix.model.vmware.vds.flow.metric";
	
	/**
	 * Order matters: each message builder walks this list and reads the max and min latency it
	 * stored earlier in the same pass, so the maximum and minimum entries must stay before the
	 * average, buffer and byte entries.
	 */
	private static final List<String> metricNames = new ArrayList<String>();
	static{
		metricNames.add("net.latency.absolute.maximum.nanosecond");
		metricNames.add("net.latency.absolute.minimum.nanosecond");
		metricNames.add("net.latency.absolute.average.nanosecond");
		metricNames.add("net.peakBufferUtil.absolute.maximum.bytes");
		metricNames.add("net.droppedTx.delta.summation.number");
		metricNames.add("net.droppedRx.delta.summation.number");
		metricNames.add("net.transmitted.rate.average.kiloBytesPerSecond");
		metricNames.add("net.received.rate.average.kiloBytesPerSecond");
		metricNames.add("flow.physicalLatency.absolute.maximum.nanosecond");
		metricNames.add("flow.physicalLatency.absolute.minimum.nanosecond");
		metricNames.add("flow.physicalLatency.absolute.average.nanosecond");
		metricNames.add("flow.srcBytes.delta.summation.bytes");
		metricNames.add("flow.dstBytes.delta.summation.bytes");
		metricNames.add("flow.totalPackets.delta.summation.number");
	}
	private static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
	
	private static final int COLLECTOR_ID = 1;
	private static final String COLLECTOR_IID = "I5J54IE2UXXCVLMD9SZMPY94FL";
	
	private static final int customerId = 10000;
	
	private static final String[] no_cong_hop = {
			
			"/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/no_congestion_H1.csv",
			"/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/no_congestion_H2_custom_1hr.csv",
			"/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/no_congestion_H3.csv"
	};
	
	private static final String[] with_cong_hop = {
			
			"/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/with_congestion_H1.csv",
			"/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/with_congestion_H2_custom_1hr.csv",
			"/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/with_congestion_H3.csv"
	};
	
	private static final int hop_count = 3;
	
	/**
	 * Index into records_no_cong and records_with_cong, matching the position of each path in
	 * no_cong_hop and with_cong_hop.
	 */
	private static final int ING = 0;
	
	protected static final int MID = 1;
	
	private static final int EGR = 2;
	
	/**
	 * Column indexes of a CSV row, and also slot indexes of each summed Long[] flow record.
	 */
	private static final int MIN = 0;
	private static final int MAX = 1;
	private static final int AVG = 2;
	
	
	/**
	 * One list of comma-split CSV rows per hop, filled by the static initializer; generic arrays
	 * can only be created from the raw ArrayList type.
	 */
	protected static final List<String[]> records_with_cong[] = new ArrayList[hop_count];
	protected static final List<String[]> records_no_cong[] = new ArrayList[hop_count];
	
	/**
	 * Each entry is a three-slot Long[] holding the hop sums for one row position, indexed by MIN,
	 * MAX and AVG.
	 */
	protected static final List<Long[]> records_flow_with_cong = new ArrayList<Long[]>();
	protected static final List<Long[]> records_flow_no_cong = new ArrayList<Long[]>();
	
	private static final String fileLocation = "/Users/jdoe/Documents/NPMD/Telemetry/Broadcom/IFA/SDM";
	
	private static final CollectorChannel collectorChannel;
	
	private static final long FlowRate = 3000000L;
	private static final long FlowInterval = 300;
	/**
	 * 3,000,000 × 300 = 900,000,000 bytes per 300-second interval.
	 */
	private static final long FlowBytesPerInterval = FlowRate * FlowInterval;
	
	/**
	 * Ratio of SRC:DST bytes =  15:85
	 */
	private static final long FlowSrcBytesPerInterval = (long)(0.15 * FlowBytesPerInterval);
	/**
	 * Both splits are computed in double and truncated by the cast, giving about 135,000,000 and
	 * 765,000,000 bytes.
	 */
	private static final long FlowDstBytesPerInterval = (long)(0.85 * FlowBytesPerInterval);
	
	/**
	 * 900,000,000 / 600 = 1,500,000 packets per interval.
	 */
	private static final long FlowPktCountPerInterval = FlowBytesPerInterval/600;
	
	/**
	 * Deviation bounds the percentage jitter, ±20%, applied to the flow byte and packet baselines.
	 */
	private static final long Deviation = 20L;
	private static final long SmallDeviation = 10L;
	
	static {
		// A missing file makes readCSV throw IllegalStateException, and a non-numeric field makes
		// parseLong throw NumberFormatException; either one stops the class from initializing, so
		// main never runs.
		for(int i=0;i<hop_count;i++){
			records_no_cong[i] = readCSV(no_cong_hop[i]);
			records_with_cong[i] = readCSV(with_cong_hop[i]);
		}
	
		System.out.printf("WITH Congestion\n");
			//Flow latency is the sum of the ingress, mid and egress hop latencies
			for(int i=0;i<records_with_cong[MID].size();i++){
				
				// Rows are paired by position, so the ingress and egress files need at least as
				// many rows as the middle file. Example: maxima of 100, 250 and 120 in row i give
				// a flow maximum of 470.
				String[] with_cong_ing_record = records_with_cong[ING].get(i);
				
				String[] with_cong_mid_record = records_with_cong[MID].get(i);
				
				String[] with_cong_egr_record = records_with_cong[EGR].get(i);
				
				Long[] flow = new Long[3];
				flow[MAX] = Long.parseLong(with_cong_ing_record[MAX]) + Long.parseLong(with_cong_mid_record[MAX]) + Long.parseLong(with_cong_egr_record[MAX]);
				flow[MIN] = Long.parseLong(with_cong_ing_record[MIN]) + Long.parseLong(with_cong_mid_record[MIN]) + Long.parseLong(with_cong_egr_record[MIN]);	
				flow[AVG] = Long.parseLong(with_cong_ing_record[AVG]) + Long.parseLong(with_cong_mid_record[AVG]) + Long.parseLong(with_cong_egr_record[AVG]);
				
				records_flow_with_cong.add(flow);
			}	
		
		System.out.printf("No Congestion\n");
			// The no-congestion files use the same positional pairing.
			for(int i=0;i<records_no_cong[MID].size();i++){
				
				String[] no_cong_ing_record = records_no_cong[ING].get(i);
				
				String[] no_cong_mid_record = records_no_cong[MID].get(i);
				
				String[] no_cong_egr_record = records_no_cong[EGR].get(i);
				
				Long[] flow = new Long[3];
				flow[MAX] = Long.parseLong(no_cong_ing_record[MAX]) + Long.parseLong(no_cong_mid_record[MAX]) + Long.parseLong(no_cong_egr_record[MAX]);
				flow[MIN] = Long.parseLong(no_cong_ing_record[MIN]) + Long.parseLong(no_cong_mid_record[MIN]) + Long.parseLong(no_cong_egr_record[MIN]);	
				flow[AVG] = Long.parseLong(no_cong_ing_record[AVG]) + Long.parseLong(no_cong_mid_record[AVG]) + Long.parseLong(no_cong_egr_record[AVG]);
				
				records_flow_no_cong.add(flow);
			}	
		
		// collectorChannel is static final, so this block is its only assignment, and every send
		// path goes through it.
		collectorChannel = dumptofile.getCollectorChannel(fileLocation); 
	}
	
	public static void main(String[] args) throws Exception {
		
		// By the time main runs, static initialization has already loaded every record list and
		// the channel.
		System.out.printf("MID Num records is no_cong %d, cong %d\n", records_no_cong[MID].size(),  records_with_cong[MID].size());
		
		// Configuration is set up against in-memory stores before any message is built; the policy
		// loaded from system properties feeds both config loaders.
		CollectorUtils.init(null, ConfigStoreFactory.StoreType.MEMORY);
		
		final PolicyManager policy = PolicyManager.loadFromSystemProperties(ConfigStoreFactory.StoreType.MEMORY);
		DPConfigTemplateLoader.init(policy);
		DPOperationalConfigLoader.init(policy);
		
		// Any failure while sending prints its message and exits with status 1; success exits with
		// 0.
		try {
			sendSDMs_new(1557558000000L);
		} catch (Exception e) {
			System.err.println("Execution error " + e.getMessage());
			System.exit(1);
		}
		
		System.exit(0);
	}
	
	 /*********************************************************
		Reads the given CSV file, and returns a List of records
		as a String array
		*********************************************************/

		private static List<String[]> readCSV(String file)
		{
			// Each line becomes one record, split on commas with no quoting rules; String.split
			// also drops trailing empty fields, so a row can have fewer columns than the file
			// shows.
			List<String[]> records = new ArrayList<String[]>();

			BufferedReader br = null;
			try {
				// A missing file becomes an unchecked exception so the static initializer can
				// propagate it.
				br = new BufferedReader(new FileReader(file));
			} catch (FileNotFoundException e) {
				throw new IllegalStateException("Cannot open CSV file " + file, e);
			}
			String line = null;

			while (true)
			{
				try {
					if((line = br.readLine()) == null) break;
				} catch (IOException e) {
					e.printStackTrace();
				}
				String[] values = line.split(",");
				records.add(values);
			}

			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return records;
		}
		
	
	/**
	 * Runs two phases from the same start time: port messages first, then flow messages. Each
	 * phase alternates the no-congestion list and the with-congestion list, advancing 300,000 ms
	 * per message, and stops right after the step that passes the clock. Example: a start 900,000
	 * ms before now sends at +0, +5, +10 and +15 minutes, so four messages per phase. Time
	 * advances only per record, so the lists must not all be empty.
	 */
	private static void sendSDMs_new(long start) throws CollectorChannelException {	
		
		long time = start;
		// Read once, so both phases stop against the same clock value.
		long now = Clock.instance().getCurrentTimeMillis();
		
		boolean done = false;
		
		// Counts the messages from both phases together.
		int count = 0;
		logger.info("START: Reporting PORT metrics @ {}", new Date(time));
		
		/**
		 * Send host link switch PORT metrics
		 */
		while(true){
		
			logger.info("Start PORT NO Congestion\n");
			for (String[] record : records_no_cong[MID]) {
				SelfDescribingMessageDO switchportMetricSdm = getSwitchportMetricSdm(time, record);
				// Every message goes to the same consumer identifier.
				collectorChannel.sendMessage(switchportMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				// Time advances after the send and before the check, so a start already past now
				// still sends one message.
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}
			
			// done carries the inner break out to the outer while loop.
			if(done){
				logger.info("Reached current time during PORT NO Congestion\n");
				break;
			}
			
			logger.info("Start PORT WITH Congestion\n");
			for (String[] record : records_with_cong[MID]) {
				SelfDescribingMessageDO switchportMetricSdm = getSwitchportMetricSdm(time, record);
				collectorChannel.sendMessage(switchportMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}
			
			if(done){
				logger.info("Reached current time during PORT WITH Congestion\n");
				break;
			}			
		}
		
		logger.info("END: Reporting PORT metrics @ {}", new Date(time));
		
		logger.info("\n\n\n**********\n\n\nSTART: Reporting FLOW metrics @ {}", new Date(time));
		
		/**
		 * Send FLOW metrics
		 */
		
		time = start;
		// The flow phase restarts from start and so replays the same timestamps as the port phase.
		done = false;
		
		while(true){
			
			logger.info("Start FLOW NO Congestion\n");
			for (Long[] record : records_flow_no_cong) {
				SelfDescribingMessageDO flowMetricSdm = getFlowMetricSdm(time, record);
				collectorChannel.sendMessage(flowMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}	
			
			if(done){
				logger.info("Reached current time during FLOW NO Congestion\n");
				break;
			}
			
			logger.info("Start FLOW WITH Congestion\n");
			for (Long[] record : records_flow_with_cong) {
				SelfDescribingMessageDO flowMetricSdm = getFlowMetricSdm(time, record);
				collectorChannel.sendMessage(flowMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}	
			
			if(done){
				logger.info("Reached current time during FLOW WITH Congestion\n");
				break;
			}
		}
		
		logger.info("END: Reporting FLOW metrics @ {}", new Date(time));
		
		logger.info("Sent {} SDMs\n", count);
			
	}
	
	
/**
 * Uses the same schedule, phases and counting as sendSDMs_new.
 */
private static void sendSDMs(long start) throws CollectorChannelException {	
		
		long time = start;
		long now = Clock.instance().getCurrentTimeMillis();
		List<SelfDescribingMessageDO> sdmsToSend = new ArrayList<>();
		
		boolean done = false;
		
		int count = 0;
		logger.info("START: Reporting PORT metrics @ {}", new Date(time));
		
		/**
		 * Send host link switch PORT metrics
		 */
		while(true){
		
			logger.info("Start PORT NO Congestion\n");
			for (String[] record : records_no_cong[MID]) {
				SelfDescribingMessageDO switchportMetricSdm = getSwitchportMetricSdm(time, record);
				collectorChannel.sendMessage(switchportMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}
			
			if(done){
				logger.info("Reached current time during PORT NO Congestion\n");
				break;
			}
			
			logger.info("Start PORT WITH Congestion\n");
			for (String[] record : records_with_cong[MID]) {
				SelfDescribingMessageDO switchportMetricSdm = getSwitchportMetricSdm(time, record);
				collectorChannel.sendMessage(switchportMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}
			
			if(done){
				logger.info("Reached current time during PORT WITH Congestion\n");
				break;
			}			
		}
		
		logger.info("END: Reporting PORT metrics @ {}", new Date(time));
		
		logger.info("\n\n\n**********\n\n\nSTART: Reporting FLOW metrics @ {}", new Date(time));
		
		/**
		 * Send FLOW metrics
		 */
		
		time = start;
		done = false;
		
		while(true){
			
			logger.info("Start FLOW NO Congestion\n");
			for (Long[] record : records_flow_no_cong) {
				SelfDescribingMessageDO flowMetricSdm = getFlowMetricSdm(time, record);
				collectorChannel.sendMessage(flowMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}	
			
			if(done){
				logger.info("Reached current time during FLOW NO Congestion\n");
				break;
			}
			
			logger.info("Start FLOW WITH Congestion\n");
			for (Long[] record : records_flow_with_cong) {
				SelfDescribingMessageDO flowMetricSdm = getFlowMetricSdm(time, record);
				collectorChannel.sendMessage(flowMetricSdm, ConsumerIdentifier.newBuilder().setConsumerIdentifier("co").build());
				count++;
			
				time += (5 * 60 * 1000);
				
				if(time > now){
					done = true;
					break;
				}
			}	
			
			if(done){
				logger.info("Reached current time during FLOW WITH Congestion\n");
				break;
			}
		}
		
		logger.info("END: Reporting FLOW metrics @ {}", new Date(time));
		
		logger.info("Sent {} SDMs\n", count);
			
	}

	
	/**
	 * Builds one message for the fixed switch interface from one middle-hop CSV row, with one
	 * metric for each non-flow name, all stamped at now with a 300-second interval. Latencies come
	 * from the row with jitter added. The other values are random, and some of their ranges are
	 * chosen by the row's maximum latency.
	 */
	protected static SelfDescribingMessageDO getSwitchportMetricSdm(long now, String[] record) {

		PerformanceMetricBatch.Builder perfMetricBatchBuilder = PerformanceMetricBatch.newBuilder()
				.setMor(ManagedObjectReferenceDO.newBuilder()
										.setVal(entityInstance) //deviceInterface
										.setType(entityType))
				.setCollectorId(1)
				.setManagerType(managerType)
				.setManagerId(switchIP);
		
		
		// These defaults hold only until the maximum and minimum cases overwrite them earlier in
		// the same loop; the average is then clamped to them.
		long min = 0;
		long max = 24*400*1000;
		
		for(String metricName: metricNames){
			
			if(metricName.contains("flow")){
				//Flow metrics are reported by getFlowMetricSdm
				continue;
			}
			
			PerformanceMetric.Builder perfMetricBuilder = PerformanceMetric.newBuilder();
			perfMetricBuilder.setMetricName(metricName);
			long value = 0;
			
			switch(metricName){
			
				case "net.latency.absolute.maximum.nanosecond":
				
					value = Long.parseLong(record[MAX]);
				
					//Raise by up to 10%
					value += randLong(0, 10) * value/100;
					// Example: a row maximum of 1000 and a draw of 7 give 1000 + 7*1000/100 =
					// 1070. Multiplying before dividing keeps small percentages from rounding to
					// zero.
					max = value;
					break;
					
				case "net.latency.absolute.minimum.nanosecond":
					
					value = Long.parseLong(record[MIN]);
					
					//Lower by up to 10%
					value += randLong(-10, 0) * value/100;
					// Kept so the average case can clamp against it.
					min = value;
					break;
					
				case "net.latency.absolute.average.nanosecond":
					
					value = Long.parseLong(record[AVG]);
					
					//Vary by up to 10%, kept between min and max
					value += randLong(-10, 10) * value/100;
					
					// Example: with min 900 and max 1070, a jittered average of 1100 is held at
					// 1070.
					if(value < min){
						
						value = min;
					}
					
					if(value > max){
						
						value = max;
					}
					
					break;
					
				// Uses the jittered max from this pass; for example, 1070*25/8 = 3343 after
				// integer division.
				case "net.peakBufferUtil.absolute.maximum.bytes":
					
					//Arbitrary logic to have some relation between buff util and latency
					value = max * 25/8;
					
					break;
					
				case "net.droppedTx.delta.summation.number":
					
					// The bands test the raw row maximum, not the jittered one; at or below 10,000
					// the value stays 0.
					if(Long.parseLong(record[MAX]) > 1000000){
					
						value = randLong(10000000, 40000000);
					}
					
					else if(Long.parseLong(record[MAX]) > 100000){
						
						value = randLong(10000, 1000000);
					}
					
					else if(Long.parseLong(record[MAX]) > 10000){
						
						value = randLong(0, 100000);
					}
					
					break;
					
				case "net.transmitted.rate.average.kiloBytesPerSecond":
					
					// The same raw-maximum bands apply; anything at or below 100,000 falls into
					// the lowest range.
					if(Long.parseLong(record[MAX]) > 1000000){
					
						value = randLong(1150000, 1270000);
					}
					
					else if(Long.parseLong(record[MAX]) > 100000){
						
						value = randLong(1000000, 1150000);
					}
					
					else{
					
						value = randLong(150000, 250000);
					}
					
					break;
					
				case "net.received.rate.average.kiloBytesPerSecond":
					
						value = randLong(85000, 200000);
					
					break;	
					
				case "net.droppedRx.delta.summation.number":
					
					// randLong(0, 100) has 101 outcomes and 10 of them exceed 90, so about one
					// message in ten reports 0 to 4 drops.
					if(randLong(0, 100) > 90){						
						
						value = randLong(0, 4);
					}
					
					break;
					
				default:
					
					value = 0;
					break;
			}
			
			
			// Each metric carries a single point at now.
			perfMetricBuilder.addTimeSeries(TimeSeries.newBuilder().setTimestamp(now).setLongValue(value));
			perfMetricBuilder.setInterval(300);
		
			perfMetricBatchBuilder.addPerformanceMetrics(perfMetricBuilder.build());
		}

		
		SelfDescribingMessageDO.Builder b = SelfDescribingMessageDO.newBuilder();
		b.setTimestamp(now);
		// The hash key is the interface instance, so every port message shares it.
		b.setHashKey(entityInstance);
		b.setCustomerId(customerId);
		b.setSourceId("source-01");
		b.setType(switchportMetricSDMType);
		b.addPayloads(perfMetricBatchBuilder.build().toByteString());
		b.setCollectorIID(COLLECTOR_IID);
		
		return b.build();
	}

	
	/**
	 * Builds one flow message from a summed three-hop record for a single fixed TCP flow, naming
	 * each metric by a numeric code string rather than by its name. Latencies get the same jitter
	 * and clamping as the port metrics. Byte and packet counts start from the per-interval
	 * baselines, get up to ±20% jitter, and are then scaled by reduceValue using this record's
	 * jittered maximum latency.
	 */
	protected static SelfDescribingMessageDO getFlowMetricSdm(long now, Long[] record) {
		
		String srcIp= "203.0.113.1";
		String dstIp = "203.0.113.2";
		int dstPortStart = 3306;
		int dstPortEnd = 3306;
		
		// The flow key and hash key depend only on constants, so every flow message describes the
		// same flow.
		String flowKey = FlowUtils.getFlowKey(
				FlowKeyTuple.newBuilder()
					.setSrcIP(IpAddressUtils.ipToInt(srcIp))
					.setDstIP(IpAddressUtils.ipToInt(dstIp))
					.setProtocol(Protocol.TCP)
					.setDstPortStart(dstPortStart)
					.setDstPortEnd(dstPortEnd)
					.setIpDomain(1)
					.build());
			
		String hashKey = FlowDistKey.of(IpAddressUtils.ipToInt(srcIp), IpAddressUtils.ipToInt(dstIp));	
		
		PerformanceMetricBatch.Builder perfMetricBatchBuilder = PerformanceMetricBatch.newBuilder()
				.setMor(ManagedObjectReferenceDO.newBuilder()
										.setVal(flowKey)
										.setType(ObjectType.FLOW_INFO.name()))
				.setCollectorId(COLLECTOR_ID)
				.setManagerType("IPFIX")
				.setManagerId(FlowSdmGeneratorV2.class.getName());
		
		long min = 0;
		// Overwritten by the maximum case before the average and count cases read it, given the
		// order of metricNames.
		long max = 24*1200*1000;
		
		for(String metricName: metricNames){
			
			if(metricName.contains("net.")){
				//Network device metrics are reported by getSwitchportMetricSdm
				continue;
			}
			
			long value = 0;
			
			String metricEnumVal = "";
			
			switch(metricName){
			
				case "flow.physicalLatency.absolute.maximum.nanosecond":
				
					metricEnumVal = "1303";
					
					value = record[MAX];
					
					//Raise by up to 10%
					value += randLong(0, 10) * value/100;
					max = value;
					break;
					
				case "flow.physicalLatency.absolute.minimum.nanosecond":
					
					metricEnumVal = "1302";
					
					value = record[MIN];
					value += randLong(-10, 0) * value/100;
					min = value;
					break;
					
				case "flow.physicalLatency.absolute.average.nanosecond":
					
					metricEnumVal = "1301";
					
					value = record[AVG];
					value += randLong(-10, 10) * value/100;
					
					if(value > max){
						
						value = max;
					}
					if(value < min){
						
						value = min;
					}
					
					break;

					case "flow.srcBytes.delta.summation.bytes":
						
						metricEnumVal = "121";
						
						// Jitter is applied first, then the latency-based scaling.
						value = FlowSrcBytesPerInterval + randLong(-Deviation, Deviation) * FlowSrcBytesPerInterval/100;
						
						//Modify value as per latency
						value = reduceValue(max, value);
						
						break; //Bytes
						
					case "flow.dstBytes.delta.summation.bytes":
						
						metricEnumVal = "122";
						
						value = FlowDstBytesPerInterval + randLong(-Deviation, Deviation) * FlowDstBytesPerInterval/100;
						
						//Modify value as per latency
						value = reduceValue(max, value);
						
						break; //Bytes
							
					case "flow.totalPackets.delta.summation.number":
						
						metricEnumVal = "126";
						
						// Example: a draw of 9 gives 1,500,000 + 9*1,500,000/100 = 1,635,000
						// packets before reduceValue.
						value = FlowPktCountPerInterval + randLong(-Deviation, Deviation) * FlowPktCountPerInterval/100;
						
						//Modify value as per latency
						value = reduceValue(max, value);
						
						break;
						
					default:
						
						value = 0;
						break;
			}
			
			
			perfMetricBatchBuilder.addPerformanceMetrics(
					PerformanceMetric.newBuilder()
						.setMetricName(metricEnumVal)
						.setInterval(300)
						.addTimeSeries(TimeSeries.newBuilder().setTimestamp(now).setLongValue(value)));
		}
		
		SelfDescribingMessageDO.Builder b = SelfDescribingMessageDO.newBuilder();
		b.setTimestamp(now);
		b.setHashKey(hashKey);
		b.setCustomerId(customerId);
		b.setSourceId("source-01");
		b.setType(flowMetricSDMType);
		b.addPayloads(perfMetricBatchBuilder.build().toByteString());
		b.setCollectorIID(COLLECTOR_IID);
		
		return b.build();

	}
	
	//Scales the value down as the maximum latency grows
	private static long reduceValue(long maxLatency, long value) {
		
		// A maximum latency up to 900 leaves the value unchanged; under 50,000 keeps 70%,
		// otherwise 30%. The compound assignment multiplies in double and truncates back to long,
		// so 1,635,000 at a maximum of 60,000 becomes about 490,500.
		if(maxLatency > 900){
			
			if(maxLatency < 50 * 1000){				
				value *= 0.7;
			}
			else{
				value *= 0.3;
			}
		}
		
		return value;
	}

	//HELPER Methods
	private static long randLong(long min, long max) {
		
		// Returns a value in [min, max] inclusive, because nextInt(diff + 1) gives 0..diff.
		// Example: randLong(-10, 10) draws nextInt(21), which is 0..20, then shifts it to -10..10.
		Random rand = new Random();
	
	    // Get a random number between range
	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int diff = (int)(max - min);
		long randomNum =  rand.nextInt((diff) + 1) + min;
	 
	    return randomNum;
	
	}
	
}
