/*
 * Checks Kafka index files in each partition directory under a base log directory, pairing every
 * ".index" file with the ".log" file of the same name. main reads message.max.bytes from a
 * server.properties file and passes it, with the base directory and a delete flag, to verify.
 * verify first reports orphan index files and can delete them, then opens each paired index as an
 * OffsetIndex based at its log's start offset. It reports any index that fails sanityCheck and can
 * delete it.
 */
package com.pelvanix.tools.kafka;

import com.pelvanix.common.utils.ArkinFileUtils;
import com.pelvanix.common.utils.NullOrEmpty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kafka.log.OffsetIndex;

import org.apache.hadoop.fs.FileStatus;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Checks the index files of the Kafka partitions under a base log directory. It reports index files that have no
 * corresponding log file and index files that fail the sanity check, and can delete them if requested.
 */
public class KafkaIndexValidator {
	/**
	 * Both suffixes sort directory entries and also turn one path into its partner, with their
	 * lengths used to trim the old suffix.
	 */
	private static final String indexFileSuffix = ".index", logFileSuffix = ".log";

	private static void verify(String basedir, int maxMessageSize, boolean deleteCorrupted) throws IOException {
		System.out.println("Verifying from base dir: " + basedir);
		System.out.println("Max message size: " + maxMessageSize);
		System.out.println("Delete corrupted: " + deleteCorrupted);

		// Each entry is expected to be a partition directory; plain files here are skipped below.
		List<FileStatus> partitions = ArkinFileUtils.list(basedir, null, ArkinFileUtils.FsType.LOCAL, false);

		for (FileStatus partition : partitions) {
			String path = ArkinFileUtils.fileStatusToPath(partition);

			if (!partition.isDirectory()) {
				System.out.println("Ignoring nor-dir path " + path);
				continue;
			}

			System.out.println("Verifying Kafka partition path " + path);
			List<FileStatus> files = ArkinFileUtils.list(path, null, ArkinFileUtils.FsType.LOCAL, false);
			Set<String> indexFiles = new HashSet<String>();
			// Keyed by full path so that index paths can be looked up directly; the bare file name
			// is kept for parsing the start offset.
			Map<String, String> logFiles = new HashMap<String, String>();

			for (FileStatus file : files) {
				String f = ArkinFileUtils.fileStatusToPath(file);
				if (f.endsWith(indexFileSuffix))
					indexFiles.add(f);
				else if (f.endsWith(logFileSuffix)) {
					logFiles.put(f, file.getPath().getName()); // key is path, value is file name
				}
			}

			Iterator<String> i = indexFiles.iterator();
			while (i.hasNext()) {
				String ind = i.next();
				// The pairing swaps only the trailing ".index" suffix, so directory or topic names
				// containing it are left untouched.
				String log = ind.substring(0, ind.length() - indexFileSuffix.length()) + logFileSuffix;
				if (!logFiles.containsKey(log)) {
					System.out.println(String.format("Index file %s does not have corresponding log file.", ind));
					// Iterator.remove is needed because removing through the set during iteration
					// would throw ConcurrentModificationException.
					i.remove();

					if (deleteCorrupted) {
						System.out.println("Deleting index file " + ind);
						ArkinFileUtils.delete(ind, ArkinFileUtils.FsType.LOCAL);
					}
				}
			}

			// Logs without an index file are skipped silently.
			for (String log : logFiles.keySet()) {
				try {
					String ind = log.substring(0, log.length() - logFileSuffix.length()) + indexFileSuffix;
					if (indexFiles.contains(ind)) {
						String logFileName = logFiles.get(log);
						// the log file name is the segment's start offset
						long startOffset = Long.parseLong(logFileName.substring(0, logFileName.length()
								- logFileSuffix.length()));
						OffsetIndex offsetIndex = new OffsetIndex(new File(ind), startOffset, maxMessageSize, true);

						try {
							offsetIndex.sanityCheck();
						} catch (Exception e) {
							System.out.println("Corrupt index file " + ind + " error: " + e.getMessage());
							if (deleteCorrupted) {
								System.out.println("Deleting index file " + ind);
								// The index is closed before its file is deleted.
								offsetIndex.close();
								ArkinFileUtils.delete(ind, ArkinFileUtils.FsType.LOCAL);
							} else {
								offsetIndex.close();
							}
							// Skips the close below, since the index was already closed.
							continue;
						}
						offsetIndex.close();
					}
				} catch (Exception e) {
					System.out.println("error validating index for log " + log);
					e.printStackTrace();
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		LogManager.getRootLogger().setLevel(Level.INFO);

		if (args.length != 3) {
			System.out
					.println("com.pelvanix.tools.kafka.KafkaIndexValidator <base_kafka_log_dir> <kafka server.properties absolute path> <delete corrupted files: true/false");
			System.exit(1);
		}

		System.out.println("loading kafka server.properties from path " + args[1]);
		Properties props = new Properties();
		props.load(new FileInputStream(args[1]));
		String maxSizeVal = props.getProperty("message.max.bytes");

		// A missing or empty value stops the run before any scan; a non-numeric one fails in
		// Integer.parseInt.
		if (NullOrEmpty.isTrue(maxSizeVal)) {
			throw new RuntimeException("could not find property message.max.bytes");
		}

		// Boolean.parseBoolean gives false for anything but "true" (any case), so files are
		// deleted only when asked for explicitly.
		verify(args[0], Integer.parseInt(maxSizeVal), Boolean.parseBoolean(args[2]));
	}
}
