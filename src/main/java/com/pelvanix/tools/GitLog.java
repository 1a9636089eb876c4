/*
 * Compares two git log text files whose lines have the form "hash || author || date || subject".
 * For each direction it writes to an output file the commits whose subject appears in one log but
 * in no commit of the other. main parses the command line with commons-cli and builds an instance.
 * process loads both logs into subject-keyed multimaps through getCommitMap and calls compare
 * twice. addInMissing drops merge subjects when the ignore flag is set.
 */
package com.pelvanix.tools;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.pelvanix.common.utils.NullOrEmpty;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.io.FileUtils;

public class GitLog {

    private static final String FIRST_BRANCH_LOG_PATH = "f";
    private static final String SECOND_BRANCH_LOG_PATH = "s";
    private static final String OUTPUT = "o";
    private static final String IGNORE_MERGES = "im";

    /**
     * Merge prefixes are matched case-insensitively, and only when -im is given.
     */
    private static final List<String> IGNORE_MESSAGES = Lists.newArrayList();
    static {
        IGNORE_MESSAGES.add("Merge pull request");
        IGNORE_MESSAGES.add("Merge branch");
    }

    private final String masterLogPath;
    private final String otherBrnachLogPath;
    private final String outputFilePath;
    private final boolean ignoreMerges;

    public GitLog(String masterLogPath, String otherBrnachLogPath, String outputFilePath, boolean ignoreMerges) {
        this.masterLogPath = masterLogPath;
        this.otherBrnachLogPath = otherBrnachLogPath;
        this.outputFilePath = outputFilePath;
        this.ignoreMerges = ignoreMerges;
    }

    public static void main(String[] args) throws Exception {
        Options options = new Options();
        options.addOption(FIRST_BRANCH_LOG_PATH, true, "Git log file path of first branch using command in this format git log --oneline --pretty=format:'%H || %an || %ci || %s' --since=<Date>. Example: git log --oneline --pretty=format:'%H || %an || %ci || %s' --since=01-Feb-2017 ");
        options.addOption(SECOND_BRANCH_LOG_PATH, true, "Git log file path of second branch using command in this format git log --oneline --pretty=format:'%H || %an || %ci || %s' --since=<Date>. Example: git log --oneline --pretty=format:'%H || %an || %ci || %s' --since=01-Feb-2017 ");
        options.addOption(OUTPUT, true, "Output file path");
        options.addOption(IGNORE_MERGES, false, "This is an optional parameter. If this is set then it will ignore commits starting with 'Merge pull request' and 'Merge branch'");

        CommandLineParser parser = new BasicParser();
        CommandLine cmd = parser.parse(options, args);
        // The f, s and o options are all required; if any is absent, help is printed and the JVM
        // exits with status 1.
        if (!cmd.hasOption(FIRST_BRANCH_LOG_PATH) || !cmd.hasOption(SECOND_BRANCH_LOG_PATH) || !cmd.hasOption(OUTPUT)) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("GitLog", options);
            System.exit(1);
        }
        String masterLogPath = cmd.getOptionValue(FIRST_BRANCH_LOG_PATH);
        String otherBrnachLogPath = cmd.getOptionValue(SECOND_BRANCH_LOG_PATH);
        String outputFilePath = cmd.getOptionValue(OUTPUT);
        // -im takes no value; its presence alone turns merge filtering on.
        boolean ignoreMerges = cmd.hasOption(IGNORE_MERGES) ? true : false;

        GitLog gitLog = new GitLog(masterLogPath, otherBrnachLogPath, outputFilePath, ignoreMerges);
        gitLog.process();
    }

    /**
     * Blank lines are skipped. The split limit of 4 keeps any "||" inside the subject: "abc || Ann
     * || 2017-02-01 || Fix a||b" gives the subject " Fix a||b". A line with fewer than three
     * separators has no fourth element, and the index error ends the run.
     */
    private static Multimap<String, Commit> getCommitMap(String logPath) throws Exception {
        List<String> logs = Files.readAllLines(Paths.get(logPath), StandardCharsets.UTF_8);
        Multimap<String, Commit> descToCommitsMap = HashMultimap.create();
        for (String log : logs) {
            if (NullOrEmpty.isFalse(log)) {
                // split on ||
                String[] line = log.split("\\|\\|", 4);
                if (NullOrEmpty.isFalse(line[3])) {
                    //hash, issuer and description.
                    descToCommitsMap.put(line[3].trim(), new Commit(line[3].trim(), line[1], line[0]));
                }
            }
        }
        return descToCommitsMap;
    }

    /**
     * Compare two branches and write out the commits which are in one branch but not in other.
     */
    public void process() throws Exception {
        // The writer below appends, so an old output file is deleted first.
        File outFile = new File(outputFilePath);
        if (outFile.exists()) {
            FileUtils.forceDelete(outFile);
        }

        Multimap<String, Commit> descriptionToCommitsMaster = getCommitMap(masterLogPath);
        Multimap<String, Commit> descriptionToCommitsBranch = getCommitMap(otherBrnachLogPath);
        try (BufferedWriter out  = new BufferedWriter(new FileWriter(outputFilePath, true))) {
            // Matching is by subject text alone: a commit with the same subject but a different
            // hash counts as present. The labels "master" and "alpha" are fixed whatever paths
            // were passed.
            List<Commit> missingCommitsMasterToBrnach = compare(descriptionToCommitsMaster, descriptionToCommitsBranch);
            if (NullOrEmpty.isTrue(missingCommitsMasterToBrnach)) {
                out.write("All commits of master found in alpha\n");
            } else {
                out.write("Commits missing in alpha branch\n");
                for (Commit commit : missingCommitsMasterToBrnach) {
                    out.write(commit.toString());
                    out.write("\n");
                }
            }
            out.write("=====================================\n");
            List<Commit> missingCommitsBranchToMaster = compare(descriptionToCommitsBranch, descriptionToCommitsMaster);
            if (NullOrEmpty.isTrue(missingCommitsBranchToMaster)) {
                out.write("All commits of alpha found in master\n");
            } else {
                out.write("Commits missing in master branch\n");
                for (Commit commit : missingCommitsBranchToMaster) {
                    out.write(commit.toString());
                    out.write("\n");
                }
            }
            out.write("=====================================\n");
        }
    }

    /**
     * A subject counts as missing when the destination map holds no commit for it; a Guava
     * multimap returns an empty collection for an absent key. Output follows the HashMultimap key
     * order, not the log order.
     */
    private List<Commit> compare(Multimap<String, Commit> source, Multimap<String, Commit> destination) throws Exception {
        List<Commit> missingCommits = Lists.newArrayList();
        for (String description: source.keySet()) {
            if (NullOrEmpty.isTrue(destination.get(description))) {

                if (addInMissing(description)) {
                    missingCommits.addAll(source.get(description));
                }
            }
        }
        return missingCommits;
    }

    /**
     * Without -im every missing subject is reported; otherwise subjects starting with a listed
     * merge prefix are dropped.
     */
    private boolean addInMissing(String description) {
        if (!ignoreMerges) {
            return true;
        }
        for (String ignoreMessage : IGNORE_MESSAGES) {
            // Both sides are lowercased, so "merge branch 'x'" matches the prefix "Merge branch".
            if (description.toLowerCase().startsWith(ignoreMessage.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    /**
     * equals and hashCode cover all three fields, so the multimap merges only commits identical in
     * subject, author and hash.
     */
    private static class Commit {
        private final String description;
        private final String author;
        private final String hash;

        private Commit(String description, String author, String hash) {
            this.hash = hash;
            this.author = author;
            this.description = description;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Commit commit = (Commit) o;

            if (description != null ? !description.equals(commit.description) : commit.description != null) return false;
            if (author != null ? !author.equals(commit.author) : commit.author != null) return false;
            return hash != null ? hash.equals(commit.hash) : commit.hash == null;
        }

        @Override
        public int hashCode() {
            int result = description != null ? description.hashCode() : 0;
            result = 31 * result + (author != null ? author.hashCode() : 0);
            result = 31 * result + (hash != null ? hash.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Commit{");
            sb.append("description='").append(description).append('\'');
            sb.append(", author='").append(author).append('\'');
            sb.append(", hash='").append(hash).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
