/*
 * Exports the last 24 hours of EC2 CPU utilisation in us-west-2 as metric messages. Each instance
 * returned by describeInstances gets its own CloudWatch query for 5-minute averages. The result
 * becomes a PerformanceMetricBatch whose single metric holds one time-series point per datapoint.
 * The batch bytes are wrapped in a SelfDescribingMessageDO, and its text form goes to stdout and
 * to prefix_date_metrics.sdm. The constructor sets the static accountName that dumpAWSMetricsSDMs
 * reads for the manager id, so it must run first.
 */
package com.pelvanix.tools.aws;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cloudwatch.AmazonCloudWatchClient;
import com.amazonaws.services.cloudwatch.model.Datapoint;
import com.amazonaws.services.cloudwatch.model.Dimension;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsRequest;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsResult;
import com.amazonaws.services.ec2.AmazonEC2;
import com.amazonaws.services.ec2.AmazonEC2Client;
import com.amazonaws.services.ec2.model.DescribeInstancesResult;
import com.amazonaws.services.ec2.model.Instance;
import com.amazonaws.services.ec2.model.Reservation;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.model.aws.AWSUtils;
import com.pelvanix.model.protobufs.ManagedObjectReferenceDO;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.protobufs.PerformanceMetric;
import com.pelvanix.model.protobufs.PerformanceMetricBatch;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;
import com.pelvanix.model.protobufs.TimeSeries;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Date;
import java.util.List;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.joda.time.format.DateTimeFormat;

public class AWSMetricsSDMTool{

  private static final Options          options              = new Options();
  private static final String           FLAG_ACCOUNT_NAME    = "accountName";
  private static final String           FLAG_ACCESS_KEY      = "accessKey";
  private static final String           FLAG_SECRET_KEY      = "secretKey";
  private static final String           FLAG_OUT_PREF        = "outPathPref";
  public  static final String            METRICS_SDM          = "_metrics.sdm";
  private static final String           SEP                  = "_";
  private final AWSCredentials          credentials;
  private final Region                  usWest2              = Region.getRegion(Regions.US_WEST_2);
  private final String                  outPathPrefix;
  public static final String            DD_MM_YYYY           = "dd_MM_yyyy";
  /**
   * Static and overwritten by each constructor call, so the most recently constructed tool decides
   * the account name every instance uses.
   */
  public static String                  accountName          = null;


  public AWSMetricsSDMTool(CommandLine cmd)
  {
    outPathPrefix = cmd.getOptionValue(FLAG_OUT_PREF);
    credentials = new BasicAWSCredentials(cmd.getOptionValue(FLAG_ACCESS_KEY), cmd.getOptionValue(FLAG_SECRET_KEY));
    accountName = cmd.getOptionValue(FLAG_ACCOUNT_NAME);
  }

  public void dumpAWSMetricsSDMs() throws Exception {
    AmazonEC2 ec2 = new AmazonEC2Client(credentials);
    ec2.setRegion(usWest2);
    AmazonCloudWatchClient cloudWatchClient = new AmazonCloudWatchClient(credentials);
    cloudWatchClient.setRegion(usWest2);
    String date = DateTimeFormat.forPattern(DD_MM_YYYY).print(System.currentTimeMillis());
    // Output goes to prefix_<dd>_<MM>_<yyyy>_metrics.sdm, truncating any file of that name from
    // the same day.
    BufferedWriter bw = new BufferedWriter(new FileWriter(outPathPrefix + SEP + date + METRICS_SDM));
    try {

    DescribeInstancesResult instancesResult = ec2.describeInstances();
    List<Reservation> reservationList = instancesResult.getReservations();
    for (Reservation reservation : reservationList) {
      List<Instance> instances = reservation.getInstances();
      for (Instance awsInstance : instances) {
        // One CloudWatch call per instance, so the call count grows with the number of instances.
        GetMetricStatisticsRequest request = request(awsInstance.getInstanceId());
        GetMetricStatisticsResult result = cloudWatchClient.getMetricStatistics(request);

        System.out.println(awsInstance.getInstanceId());
        // create PerformanceMetricsBatch
        PerformanceMetricBatch.Builder batch = PerformanceMetricBatch.newBuilder();
        // An account name of "prod" gives manager id "AWS_prod".
        batch.setManagerId("AWS_" + accountName);
        batch.setManagerType("AWSManager");
        // The object reference identifies the instance as a VM by a guid built from its VPC id and
        // instance id.
        batch.setMor(ManagedObjectReferenceDO.newBuilder().setType(ObjectType.VM.name())
            .setVal(AWSUtils.getObjectGuid(awsInstance.getVpcId(), awsInstance.getInstanceId())));

        // create PerformanceMetric
        PerformanceMetric.Builder metric =
            PerformanceMetric.newBuilder().setInterval(300).setMetricName("cpu.usage.rate.average.percent");

        // add datapoints
        for (Datapoint dp : result.getDatapoints()) {
          TimeSeries.Builder ts = TimeSeries.newBuilder();
          ts.setTimestamp(dp.getTimestamp().getTime());
          // The average is truncated toward zero, so 37.8 percent is stored as 37.
          ts.setLongValue(dp.getAverage().longValue());
          metric.addTimeSeries(ts);
        }
        batch.addPerformanceMetrics(metric);

        // The source id is the simple class name "AWSMetricsSDMTool", and the customer id is fixed
        // at 1.
        SelfDescribingMessageDO.Builder out = SelfDescribingMessageDO.newBuilder()
                .setType("com.pelvanix.model.aws.metric")
                        .setSourceId(getClass().getSimpleName()).setCustomerId(1)
                        .setTimestamp(Clock.instance().getCurrentTimeMillis());

          out.setHashKey("cpuusage");
          // Unlike the config tool, the payload is the batch's binary protobuf encoding, not JSON.
          out.addPayloads(batch.build().toByteString());

          String msgString = TextFormat.printToString(out.build());
          System.out.println(msgString);
          bw.write(msgString + "\n");
      }
    }

    } finally {
      bw.close();
    }
  }

  private static GetMetricStatisticsRequest request(String instanceId) {

    // 1000*60*60*24 is 86,400,000 ms; it is computed in int, which fits, and then widened to long.
    long twentyFourHrs = 1000 * 60 * 60 * 24;
    // CloudWatch periods are in seconds, so this is 300.
    int fiveMinutes = 60 * 5;

    // A 24-hour window at 5-minute periods yields at most 288 datapoints; start and end come from
    // two separate new Date() calls.
    return new GetMetricStatisticsRequest()
        .withStartTime(new Date(new Date().getTime() - twentyFourHrs))
        .withNamespace("AWS/EC2").withPeriod(fiveMinutes)
        .withDimensions(new Dimension()
            .withName("InstanceId")
            .withValue(instanceId))
        .withMetricName("CPUUtilization")
        .withStatistics("Average")
        .withEndTime(new Date());
  }

  public static void main(String[] args) throws Exception {
    options.addOption(FLAG_ACCESS_KEY, true, "Access key");
    options.addOption(FLAG_SECRET_KEY, true, "Secret Key");
    options.addOption(FLAG_ACCOUNT_NAME, true, "Account Name");
    options.addOption(FLAG_OUT_PREF, true, "Output path prefix for sdms");


    CommandLine cmd = new BasicParser().parse(options, args);
    System.out.println("running with command: " + cmd.toString());
    // All four options are required; any one missing prints help and exits with status 1.
    if (!cmd.hasOption(FLAG_ACCESS_KEY) || !cmd.hasOption(FLAG_SECRET_KEY)
            || !cmd.hasOption(FLAG_ACCOUNT_NAME) || !cmd.hasOption(FLAG_OUT_PREF)) {
      new HelpFormatter().printHelp("AWSConfigSDMTool", options);
      System.exit(1);
    }

    new AWSMetricsSDMTool(cmd).dumpAWSMetricsSDMs();

    // Exits with status 0 only after the dump returns without throwing.
    System.exit(0);
  }
}
