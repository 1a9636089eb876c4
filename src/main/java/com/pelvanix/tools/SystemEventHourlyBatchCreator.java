/*
 * Regroups system events from XML page files in one directory into one file per clock hour. Every
 * file whose name starts with "system_event_" is unmarshalled, and each event goes into the list
 * for the hour its timestamp falls in. An optional file limit and minimum hour narrow the input.
 * The TreeMap keeps hours in ascending order, so the batches are written oldest first. Each batch
 * is sorted by descending event id, wrapped in paging info that continues the previous batch's
 * index, and marshalled as formatted XML back into the same directory.
 */
package com.pelvanix.tools;

import com.pelvanix.common.utils.XMLUtils;
import com.pelvanix.model.vmware.nsx.v4_0.PagedSystemEventList;
import com.pelvanix.model.vmware.nsx.v4_0.PagingInfo;
import com.pelvanix.model.vmware.nsx.v4_0.SystemEvent;
import com.pelvanix.model.vmware.nsx.v4_0.SystemEventDataPage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.io.FileUtils;

public class SystemEventHourlyBatchCreator {
  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      return;
    }

    File path = new File(args[0]);
    if (!path.isDirectory()) {
      System.out.println("Not a directory: " + path);
      return;
    }
    // -1 means no limit on the file count and no lower bound on the hour.
    int numFiles = -1;
    if (args.length > 1) {
      numFiles = Integer.parseInt(args[1]);
    }
    long minTS = -1;
    if (args.length > 2) {
      minTS = Long.parseLong(args[2]);
    }

    int fileCount = 0;

    Map<Long, List<SystemEvent>> allEventBatches = new TreeMap<>();

    // The File API returns names in no guaranteed order, so with a limit, which files are read
    // depends on the listing.
    for (File eventFile : path.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return name.startsWith("system_event_");
      }
    })) {
      fileCount++;
      // The count is raised before the check, so exactly numFiles files are read: with a limit of
      // 2, the third file makes the count 3 and stops the loop.
      if (numFiles != -1 && fileCount > numFiles) {
        break;
      }

      System.out.println("Processing " + eventFile.getName());
      PagedSystemEventList systemEventList =
        (PagedSystemEventList)
          XMLUtils.getUnmarshalledObject(
            PagedSystemEventList.class,
            FileUtils.readFileToString(eventFile));

      for (SystemEvent event : systemEventList.getDataPage().getSystemEvent()) {
        long ts = lowerAlign(event.getTimestamp());
        // The comparison uses the hour start, not the raw time. With minTS 3,600,500, an event at
        // 3,700,000 aligns to 3,600,000 and is dropped.
        if (minTS != -1 && ts < minTS) {
          continue;
        }

        List<SystemEvent> batch = allEventBatches.get(ts);
        if (batch == null) {
          batch = new ArrayList<>();
          allEventBatches.put(ts, batch);
        }

        batch.add(event);
      }
    }

    // Write batches
    JAXBContext context = JAXBContext.newInstance(PagedSystemEventList.class);
    Marshaller m = context.createMarshaller();
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
    System.out.println("Total batches: " + allEventBatches.size());
    int total = 0;
    for (Map.Entry<Long, List<SystemEvent>> entry : allEventBatches.entrySet()) {
      long ts = entry.getKey();
      List<SystemEvent> batch = entry.getValue();

      // Sort by event id decreasing
      Collections.sort(batch, new Comparator<SystemEvent>() {
        @Override
        public int compare(SystemEvent e1, SystemEvent e2) {
          int id1 = e1.getEventId();
          int id2 = e2.getEventId();
          // Larger ids sort first. For ids 5 and 9, compare(5, 9) returns 1, so 9 comes before 5.
          return id2 < id1 ? -1 : (id2 == id1 ? 0 : 1);
        }
      });

      PagingInfo pagingInfo = new PagingInfo();
      pagingInfo.setPageSize(batch.size());
      // The start index counts the events in earlier batches, and the total count includes this
      // batch. Batches of 3 and 4 get start 0 with total 3, then start 3 with total 7.
      pagingInfo.setStartIndex(total);
      total += batch.size();
      pagingInfo.setTotalCount(total);
      pagingInfo.setSortBy("eventId");
      pagingInfo.setSortOrderAscending(false);

      SystemEventDataPage dataPage = new SystemEventDataPage();
      dataPage.setPagingInfo(pagingInfo);
      dataPage.getSystemEvent().addAll(batch);

      PagedSystemEventList systemEventList = new PagedSystemEventList();
      systemEventList.setDataPage(dataPage);

      // The root element name is given explicitly through JAXBElement. The output names start with
      // "hour_", so a later run does not read them back as input.
      m.marshal(new JAXBElement(new QName("", "pagedSystemEventList"), PagedSystemEventList.class, systemEventList),
        new File(path, "hour_" + ts + "." + batch.size()));

      System.out.println("Wrote to file: hour_" + ts + "." + batch.size());
    }
    System.out.println("Total events: " + total);
  }

  private static long lowerAlign(long timestampInMs) {
    final long hourInMs = 3600*1000;
    // Rounds down to the start of the hour: 7,250,000 % 3,600,000 is 50,000, giving 7,200,000. For
    // a negative input Java's remainder is negative, so -1,000 gives 0.
    long mod = timestampInMs % hourInMs;
    return timestampInMs - mod;
  }
}
