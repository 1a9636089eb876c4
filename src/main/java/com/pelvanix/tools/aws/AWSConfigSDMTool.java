/*
 * Snapshots the EC2 configuration of us-west-2 into a file, using keys and an output prefix taken
 * from the command line. VPCs, security groups and instances are each serialized into an AWSEntity
 * JSON. That JSON is wrapped in a SelfDescribingMessageDO whose text form goes both to stdout and
 * to prefix_date_config.sdm. The steps must run in their coded order. The VPC loop appends one
 * synthetic "sg-default" group per VPC before the groups are emitted. The subnet map is built
 * before the instance loop, because each instance looks up its netmask there. The writer is closed
 * in a finally block.
 */
package com.pelvanix.tools.aws;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.ec2.AmazonEC2;
import com.amazonaws.services.ec2.AmazonEC2Client;
import com.amazonaws.services.ec2.model.DescribeInstancesResult;
import com.amazonaws.services.ec2.model.DescribeSecurityGroupsResult;
import com.amazonaws.services.ec2.model.DescribeSubnetsResult;
import com.amazonaws.services.ec2.model.DescribeVpcsResult;
import com.amazonaws.services.ec2.model.GroupIdentifier;
import com.amazonaws.services.ec2.model.Instance;
import com.amazonaws.services.ec2.model.IpPermission;
import com.amazonaws.services.ec2.model.Reservation;
import com.amazonaws.services.ec2.model.SecurityGroup;
import com.amazonaws.services.ec2.model.Subnet;
import com.amazonaws.services.ec2.model.Vpc;
import com.google.protobuf.ByteString;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.model.aws.AWSUtils;
import com.pelvanix.model.aws.ec2.AWSEntity;
import com.pelvanix.model.protobufs.SelfDescribingMessageDO;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.joda.time.format.DateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AWSConfigSDMTool {

  private static final Options     options            = new Options();
  private static final Logger      logger             = LoggerFactory.getLogger(AWSConfigSDMTool.class);
  private static final String      FLAG_ACCESS_KEY    = "accessKey";
  private static final String      FLAG_SECRET_KEY    = "secretKey";
  private static final String      FLAG_OUT_PREF      = "outPathPref";

  public static final String       CONFIG_SDM         = "_config.sdm";

  private static final String      SEP                = "_";
  private final AWSCredentials     credentials;

  private final Region             usWest2            = Region.getRegion(Regions.US_WEST_2);

  private final String             outPathPrefix;

  public static final String       DD_MM_YYYY         = "dd_MM_yyyy";

  /**
   * Each name's array index sets its placeholder number, so reordering the array changes the
   * output of anonymize.
   */
  private static final String[] Companies ={
    "sampleco01", "sampleco02", "sampleco03", "sampleco04", "sampleco05", "sampleco06", "sampleco07",
    "sampleco08", "sampleco09", "sampleco10", "sampleco11", "sampleco12", "sampleco13", "sampleco14", "sampleco15",
    "sampleco16" ,"sampleco17", "sampleco18", "sampleco19", "sampleco20", "sampleco21", "sampleco22",
    "sampleco23", "sampleco24", "sampleco25","sampleco26", "sampleco27", "sampleco28", "sampleco29",
      "sampleco30", "sampleco31"}; ;

  public AWSConfigSDMTool(CommandLine cmd) {
    outPathPrefix = cmd.getOptionValue(FLAG_OUT_PREF);

    credentials = new BasicAWSCredentials(cmd.getOptionValue(FLAG_ACCESS_KEY), cmd.getOptionValue(FLAG_SECRET_KEY));
  }

  // Replaces each known company name with a numbered placeholder.
      private static String anonymize(String value)
  {

    // Each entry becomes "cust" plus its index, so the third entry, at index 2, becomes "cust2";
    // every occurrence in the string is replaced.
    for(int i=0;i<Companies.length;i++){
      value=value.replace(Companies[i],"cust"+(i));
    }
    return value;
  }

  public void dumpAWSConfigSDMs() throws Exception {
    AmazonEC2 ec2 = new AmazonEC2Client(credentials);
    ec2.setRegion(usWest2);
    String date = DateTimeFormat.forPattern(DD_MM_YYYY).print(System.currentTimeMillis());
    // For prefix /tmp/aws the name is /tmp/aws_<dd>_<MM>_<yyyy>_config.sdm; FileWriter truncates a
    // file of the same name, so a second run on the same day replaces the earlier output.
    BufferedWriter bw = new BufferedWriter(new FileWriter(outPathPrefix + SEP + date + CONFIG_SDM));
    try {

    // Groups are described once, before the VPC loop, so the synthetic groups added per VPC land
    // in this same result and are emitted by the second loop.
    DescribeSecurityGroupsResult securityGroupsResult = ec2.describeSecurityGroups();
    DescribeVpcsResult vpcsResult = ec2.describeVpcs();
    List<Vpc> vpcs = vpcsResult.getVpcs();
    for (Vpc vpc : vpcs) {

      String vpcJson = AWSUtils.serializeToString(vpc);
      AWSEntity entity = new AWSEntity();
      entity.setEntityData(vpcJson);
      entity.setEntityId(vpc.getVpcId());
      entity.setEntityType("AWSVPC");
      entity.setManagerId(vpc.getVpcId());
      String json = CommonUtils.serializeToJson(entity);
      // Every message carries customer id 1 and a per-kind hash key ("vpc" here); the payload is
      // the entity JSON encoded with the platform default charset.
      SelfDescribingMessageDO msg = SelfDescribingMessageDO.newBuilder().setSourceId("AWS")
          .setTimestamp(Clock.instance().getCurrentTimeMillis())
          .setHashKey("vpc")
          .setCustomerId(1)
          .addPayloads(ByteString.copyFrom(json.getBytes()))
          .setType("com.pelvanix.model.aws.ec2.AWS_VPC.config").build();

      // The protobuf text form is written followed by a newline, and the same text is echoed to
      // stdout.
      String msgString = TextFormat.printToString(msg);
      System.out.println(msgString);
      bw.write(msgString + "\n");

      // Each VPC gets its own group with the shared id and name "sg-default", told apart only by
      // vpcId; the ingress and egress lists each hold one empty IpPermission.
      SecurityGroup sg = new SecurityGroup()
          .withGroupId("sg-default")
            .withGroupName("sg-default")
            .withDescription("Default security group rule")
            .withVpcId(vpc.getVpcId())
          .withIpPermissions(new IpPermission())
          .withIpPermissionsEgress(new IpPermission());

      // The group is appended to the list returned by the result, which the later loop over
      // getSecurityGroups then includes.
      Collection<SecurityGroup> sgs = securityGroupsResult.getSecurityGroups();
      sgs.add(sg);
      securityGroupsResult.setSecurityGroups(sgs);
    }

      Map<String, String> subnetPrefix = new HashMap<String, String>();
      DescribeSubnetsResult subnets = ec2.describeSubnets();
      for (Subnet subnet: subnets.getSubnets()){
          subnetPrefix.put(subnet.getSubnetId(), subnet.getCidrBlock().split("/")[1]);
      }
    List<SecurityGroup> securityGroups = securityGroupsResult.getSecurityGroups();
    for (SecurityGroup securityGroup : securityGroups) {

      String sgJson = AWSUtils.serializeToString(securityGroup);
      AWSEntity entity = new AWSEntity();
      entity.setEntityData(sgJson);
      entity.setEntityId(securityGroup.getGroupId());
      entity.setEntityType("AWSSecurityGroup");
      // A security group's manager is its VPC, matching the managerId the VPC entity sets to its
      // own id.
      entity.setManagerId(securityGroup.getVpcId());

      String json = CommonUtils.serializeToJson(entity);
      SelfDescribingMessageDO msg = SelfDescribingMessageDO.newBuilder().setSourceId("AWS")
          .setTimestamp(Clock.instance().getCurrentTimeMillis())
          .setHashKey("securityGroup")
          .setCustomerId(1)
          .addPayloads(ByteString.copyFrom(json.getBytes()))
          .setType("com.pelvanix.model.aws.ec2.AWSSecurityGroup.config").build();

      String msgString = TextFormat.printToString(msg);
      System.out.println(msgString);
      bw.write(msgString + "\n");
    }

    DescribeInstancesResult instancesResult = ec2.describeInstances();
    List<Reservation> reservationList = instancesResult.getReservations();
    for (Reservation reservation : reservationList) {
      List<Instance> instances = reservation.getInstances();
      for (Instance awsInstance : instances) {

        // Every instance gets an "sg-default" reference added, so it points at the synthetic group
        // emitted for its VPC.
        Collection<GroupIdentifier> groups = awsInstance.getSecurityGroups();
        GroupIdentifier def = new GroupIdentifier().withGroupId("sg-default").withGroupName("sg-default");
        groups.add(def);
        awsInstance.setSecurityGroups(groups);
        String instanceJson = AWSUtils.serializeInstanceToString(awsInstance);
        AWSEntity entity = new AWSEntity();
        entity.setEntityData(instanceJson);
        entity.setEntityId(awsInstance.getInstanceId());
        entity.setEntityType("AWSInstance");
        entity.setManagerId(awsInstance.getVpcId());
          Map <String, String> netmask = new HashMap<String, String>();
          // If the instance's subnet id is null or not in the map, the stored netmask value is
          // null.
          netmask.put("netmask",subnetPrefix.get(awsInstance.getSubnetId()));
          entity.setExtra(CommonUtils.serializeToJson(netmask));

        entity.setManagerId(awsInstance.getVpcId());

        String json = CommonUtils.serializeToJson(entity);
        SelfDescribingMessageDO msg = SelfDescribingMessageDO.newBuilder().setSourceId("AWS")
            .setTimestamp(Clock.instance().getCurrentTimeMillis())
            .setHashKey("instance")
            .setCustomerId(1)
            .addPayloads(ByteString.copyFrom(json.getBytes()))
            .setType("com.pelvanix.model.aws.ec2.AWSInstance.config").build();

        String msgString = TextFormat.printToString(msg);
        System.out.println(msgString);
        bw.write(msgString + "\n");

      }
    }

    } finally {
    // The writer is closed even when an AWS call fails midway, leaving whatever was already
    // written.
    bw.close();
    }
  }

  /**
   * All three options take a value and are required; if any is missing, help is printed and the
   * process exits with status 1.
   */
  public static void main(String[] args) throws Exception {
    options.addOption(FLAG_ACCESS_KEY, true, "Access key");
    options.addOption(FLAG_SECRET_KEY, true, "Secret Key");
    options.addOption(FLAG_OUT_PREF, true, "Output path prefix for sdms");


    CommandLine cmd = new BasicParser().parse(options, args);
    System.out.println("running with command: " + cmd.toString());
    if (!cmd.hasOption(FLAG_ACCESS_KEY) || !cmd.hasOption(FLAG_SECRET_KEY)
        || !cmd.hasOption(FLAG_OUT_PREF)) {
      new HelpFormatter().printHelp("AWSConfigSDMTool", options);
      System.exit(1);
    }

    new AWSConfigSDMTool(cmd).dumpAWSConfigSDMs();

    System.exit(0);
  }
}
