/*
 * Command-line tool that converts licenses between their Base64-encoded protobuf form and protobuf
 * text format. Decoding parses the Base64 string into an InternalLicense, marks it expired when it
 * is activated and past its expiry date, and writes its text form to a file. Encoding reads such a
 * text file back, serializes the message and prints it as Base64. Both default to the same file,
 * so a decode followed by an encode with no file options round-trips a license, carrying along any
 * expired flag set during decoding.
 */
package com.pelvanix.tools;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.TextFormat;
import com.pelvanix.common.InternalLicense;
import com.pelvanix.common.utils.NullOrEmpty;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.codec.binary.Base64;

public class LicenseParseTool {
    private static final String DECODE_LICENSE = "decode-license";
    private static final String ENCODE_LICENSE = "encode-license";
    private static final String OUTFILE = "out-file";
    private static final String INFILE = "in-file";
    private static final String DEFAULT_FILE = "/tmp/out.txt";

    public static InternalLicense internalLicenseFromString(String internalLicenseStr) throws InvalidProtocolBufferException {
        // Null or empty input yields null rather than an exception.
        if (NullOrEmpty.isTrue(internalLicenseStr, true)) {
            return null;
        }
        byte[] decoded = Base64.decodeBase64(internalLicenseStr);
        InternalLicense internalLicense = InternalLicense.newBuilder().mergeFrom(decoded).build();
        // Only activated licenses, those with activatedOn above zero, are checked. The expiry date
        // is read as epoch milliseconds, so an expiryDate of 1000 is already past and sets expired
        // to true.
        if (internalLicense.getActivatedOn() > 0) {
            boolean expired = new Date().after(new Date(internalLicense.getExpiryDate()));
            if (expired) {
                internalLicense = internalLicense.toBuilder().setExpired(true).build();
            }
        }
        return internalLicense;
    }

    public static void decodeLicense(String licenseKey, String filename) throws Exception {
        InternalLicense internalLicense = internalLicenseFromString(licenseKey);
        // Write failures are printed instead of thrown. A null license from empty input also fails
        // inside this block, so it is reported the same way.
        try (FileWriter fw = new FileWriter(filename)) {
            fw.write(internalLicense.toString());
        } catch (Exception e) {
            System.out.println("Failed to write file " + filename);
            System.out.println(e.toString());
        }
    }

    public static void encodeLicense(String filename) throws Exception {
        InternalLicense.Builder internalLicenseBuilder = InternalLicense.newBuilder();
        try {
            // The file is decoded with the platform default charset. A text-format parse error is
            // rethrown unchecked, so main prints it as a parse failure.
            TextFormat.merge(new String(Files.readAllBytes(Paths.get(filename))), internalLicenseBuilder);
        } catch (TextFormat.ParseException e) {
            throw new RuntimeException(e);
        }
        System.out.println(Base64.encodeBase64String(internalLicenseBuilder.build().toByteArray()));
    }

    public static void main(String... args) {
        Options options = new Options();
        options.addOption(Option.builder()
                .longOpt(DECODE_LICENSE)
                .hasArg()
                .argName("Decode license")
                .desc("Decode license")
                .build());

        options.addOption(Option.builder()
                .longOpt(ENCODE_LICENSE)
                .desc("Encode license")
                .build());

        options.addOption(Option.builder()
                .longOpt(OUTFILE)
                .hasArg()
                .argName("output to file")
                .desc("Output to file")
                .build());

        options.addOption(Option.builder()
                .longOpt(INFILE)
                .hasArg()
                .argName("Input from file")
                .desc("Input from file")
                .build());

        options.addOption(Option.builder("h")
                .longOpt("help")
                .desc("Print this help")
                .build());

        CommandLineParser parser = new DefaultParser();
        CommandLine line = null;
        try {
            line = parser.parse(options, args);
            // Leftover positional arguments or -h show the help and end the run without decoding
            // or encoding anything.
            if (!line.getArgList().isEmpty() || line.hasOption("h")) {
                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp(String.format("java -cp tools-0.001-SNAPSHOT.jar %s OPTIONS",
                        LicenseParseTool.class.getCanonicalName()), options);
                return;
            }
            String licenseKey;
            String filename;
            // Decode and encode are independent options. When both are given, decode runs first,
            // so if both use the same file, encode reads the file just written.
            if (line.hasOption(DECODE_LICENSE)) {
                licenseKey = line.getOptionValue(DECODE_LICENSE);
                if (line.hasOption(OUTFILE)) {
                    filename = line.getOptionValue(OUTFILE);
                } else {
                    filename = DEFAULT_FILE;
                }
                System.out.println("Writing to file " + filename);
                decodeLicense(licenseKey, filename);
            }

            if (line.hasOption(ENCODE_LICENSE)) {
                if (line.hasOption(INFILE)) {
                    filename = line.getOptionValue(INFILE);
                } else {
                    filename = DEFAULT_FILE;
                }
                System.out.println("Reading from file " + filename);
                encodeLicense(filename);
            }
        } catch (Exception e) {
            System.out.println("Failed to parse : " + e.toString());
        }
    }
}
