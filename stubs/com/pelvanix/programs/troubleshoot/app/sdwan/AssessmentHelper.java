// Stand-in for the platform's com.pelvanix.programs.troubleshoot.app.sdwan.AssessmentHelper: SD-WAN edge types and savings.
package com.pelvanix.programs.troubleshoot.app.sdwan;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * Its tables come from the file named by the system property sdwan.assessment.file, one row a line ('#' starts a
 * comment): "edge,MAX_MBPS,EDGE_TYPE,SAVINGS_DOLLARS_YEARLY,SAVINGS_PERCENT" and
 * "management,SAVINGS_DOLLARS_YEARLY,SAVINGS_PERCENT".
 */
public class AssessmentHelper {
    private static final String FILE_PROPERTY = "sdwan.assessment.file";
    private final Map<Integer, VeloCloudDeviceSavingsAndEdgeType> edges = new TreeMap<>();
    private VeloCloudManagementSavings management;

    public static class VeloCloudDeviceSavingsAndEdgeType {
        public final String velocloudEdgeType;
        public final double bwMps;
        public final double savingsInDollars;
        public final double savingsInPercentage;

        private VeloCloudDeviceSavingsAndEdgeType(String velocloudEdgeType, double bwMps, double savingsInDollars,
                double savingsInPercentage) {
            this.velocloudEdgeType = velocloudEdgeType;
            this.bwMps = bwMps;
            this.savingsInDollars = savingsInDollars;
            this.savingsInPercentage = savingsInPercentage;
        }
    }

    public static class VeloCloudManagementSavings {
        public final double savingsInDollars;
        public final double savingsInPercentage;

        private VeloCloudManagementSavings(double savingsInDollars, double savingsInPercentage) {
            this.savingsInDollars = savingsInDollars;
            this.savingsInPercentage = savingsInPercentage;
        }
    }

    /** Reads the tables from the file that sdwan.assessment.file names. */
    public static AssessmentHelper getInstance() throws Exception {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            throw new IllegalStateException("System property " + FILE_PROPERTY + " (assessment tables file) is not set");
        }
        AssessmentHelper helper = new AssessmentHelper();
        for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s*,\\s*");
            if (f[0].equals("edge") && f.length == 5) {
                helper.edges.put(Integer.parseInt(f[1]), new VeloCloudDeviceSavingsAndEdgeType(f[2],
                        Double.parseDouble(f[1]), Double.parseDouble(f[3]), Double.parseDouble(f[4])));
            } else if (f[0].equals("management") && f.length == 3) {
                helper.management = new VeloCloudManagementSavings(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
            } else if (!f[0].isEmpty()) {
                throw new IllegalArgumentException("Invalid line in " + path + ": " + line);
            }
        }
        return helper;
    }

    /** The edge type of the smallest bandwidth (Mbps) that carries bwMbps, with its yearly device savings. */
    public VeloCloudDeviceSavingsAndEdgeType getVeloCloudSavingsAndEdgeType(int bwMbps) {
        return edges.entrySet().stream().filter(e -> e.getKey() >= bwMbps).findFirst().map(Map.Entry::getValue)
                .orElseThrow(() -> new IllegalArgumentException("No edge type for " + bwMbps + " Mbps"));
    }

    public VeloCloudManagementSavings getVeloCloudManagementSavings() {
        if (management == null) {
            throw new IllegalStateException("No management savings row in " + System.getProperty(FILE_PROPERTY));
        }
        return management;
    }
}
