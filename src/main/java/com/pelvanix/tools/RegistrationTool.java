/*
 * Registers this appliance with a registration server over Thrift, or updates its registration
 * when a marker file already exists. With the marker present, it sends only the stored tuples
 * whose timestamp is -1 and always exits 0. Otherwise it sends the UUID, deployment ID, IID and
 * CSR file contents. It writes the signed certificate plus the marker, or prints the payload as
 * JSON. Exit codes: 1 for missing arguments or a failure response, 2 for a Thrift exception, 3 for
 * a null response, 0 for success.
 */
package com.pelvanix.tools;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.googlecode.protobuf.format.JsonFormat;
import com.vmware.vrni.regcommon.RegistrationResponse;
import com.vmware.vrni.regcommon.data.RegistrationResponsePayload;
import com.vmware.vrni.regcommon.data.RegistrationTuple;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.common.utils.RegistrationUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.thrift.TException;

public class RegistrationTool {
    /**
     * The presence of this file switches the tool to update mode. It is created only after a
     * certificate is written to an output file.
     */
    private static final String APPLIANCE_REGISTERED_PATH = "/home/ubuntu/build-target/deployment/.appliance_registered";

    /**
     * Reads the whole file with the platform default charset. Surrounding whitespace, such as a
     * trailing newline, is trimmed off the value sent to the server.
     */
    private static String readFileToString(String fileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(fileName))).trim();
    }

    /**
     * Registers this node with the registration server, or updates the registration if already registered.
     *
     * @param args Expects at least 5 arguments: paths to the system UUID, deployment ID, IID and client CSR files,
     *             and the endpoint; an optional sixth argument is the output file for the signed certificate
     * @throws IOException If reading files fails
     */
    public static void main(String... args) throws IOException, TException {
        if (args.length < 5) {
            System.out.println("Missing arguments");
            System.exit(1);
        }

        final String pathToUuid = args[0];
        final String pathToDid = args[1];
        final String pathToIid = args[2];
        final String pathToClientCsr = args[3];
        final String endpoint = args[4];
        String outFile = null;
        // The output file is taken only when there are exactly six arguments; with seven or more
        // it is ignored.
        if (args.length == 6) {
            outFile = args[5];
        }

        if (Files.exists(Paths.get(APPLIANCE_REGISTERED_PATH))) {
            List<RegistrationTuple> tuples = Lists.newArrayList();
            try {
                tuples.addAll(RegistrationUtils.getRegistrationTuples());
            } catch (IOException ex) {
                System.out.println("Failed getting tuples");
                // Exits with 0 even when the tuples cannot be read, so callers cannot tell this
                // from a successful update.
                System.exit(0);
            }

            // Null tuples are dropped, and only tuples whose timestamp is exactly -1 are sent to
            // the server.
            List<RegistrationTuple> filtered = tuples.stream()
                    .filter(tuple -> tuple != null && tuple.getTimestamp() == -1).collect(
                            Collectors.toList());

            if (!filtered.isEmpty()) {
                System.out.println(
                        String.format("Updating registration with total of filtered of %d tuples",
                                filtered.size()));
                try {
                    RegistrationResponse response = RegistrationUtils
                            .updateNode(readFileToString(pathToUuid), readFileToString(pathToDid),
                                    readFileToString(pathToIid), filtered, endpoint);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // Passes both the full tuple list and the subset just sent. An empty
                            // or null result is reported as a failure.
                            List<RegistrationTuple> tupleList = RegistrationUtils.updateTuples(tuples, filtered);
                            if (NullOrEmpty.isTrue(tupleList)) {
                                System.out.println("Failed to update tuples, list is empty");
                            } else {
                                System.out.println("Updated tuples");
                            }
                        } else {
                            System.out.println("Got failure response");
                        }
                    } else {
                        System.out.println("Got null response");
                    }
                } catch (TException te) {
                    System.out.println("Got thrift exception in updateTuples. Details: " + Throwables
                            .getStackTraceAsString(te));
                }
            }
            // The update path ends here whatever happened, including when no tuple matched. It
            // never falls through to a fresh registration.
            System.exit(0);
        }

        RegistrationResponse response = null;
        try {
            // Registers with an empty tuple list. An IOException from reading any of the four
            // files is not caught and propagates out of main.
            response = RegistrationUtils.registerNode(readFileToString(pathToUuid), readFileToString(pathToDid),
                    readFileToString(pathToIid), readFileToString(pathToClientCsr), Lists.newArrayList(), endpoint);
        } catch (TException te) {
            System.out.println("Got thrift exception in registerNode. Details: " + Throwables
                    .getStackTraceAsString(te));
            System.exit(2);
        }

        if (response == null) {
            System.out.println("Failed registering node to Reg Server: " + Arrays.toString(args));
            System.exit(3);
        }

        if (response.isSuccess()) {
            final RegistrationResponsePayload payload = RegistrationResponsePayload.newBuilder().mergeFrom(response.getPayload()).build();
            if (outFile != null) {
                // The marker is created only after the certificate write succeeds. If the write
                // fails, the next run attempts a fresh registration.
                Files.write(Paths.get(outFile), payload.getSignedClientCertificateBytes().toByteArray());
                Files.createFile(Paths.get(APPLIANCE_REGISTERED_PATH));
            } else {
                // Without an output file no marker is created, so a later run registers again.
                System.out.println(JsonFormat.printToString(payload));
            }
            System.exit(0);
        } else {
            System.out.println(response.getErrorMessage());
        }
        // Reached only after a failure response, whose error message was printed just above.
        System.exit(1);
    }
}
