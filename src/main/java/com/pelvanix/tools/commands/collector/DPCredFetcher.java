/*
 * Finds stored credentials for a data source by host. It reads the collector state protobuf from a
 * fixed file, walks each data provider's configuration, decrypts its passwords with a key read
 * from a PEM file, and takes the user and password entries from a provider whose URL entry
 * contains the given host. The three key names given to the constructor choose which connection
 * entries count as URL, user and password.
 */
package com.pelvanix.tools.commands.collector;

import com.pelvanix.collector.config.protobufs.CollectorState;
import com.pelvanix.collector.config.protobufs.ConnectionData;
import com.pelvanix.collector.config.protobufs.DataProviderConfiguration;
import com.pelvanix.collector.config.protobufs.DataProviderConfigurationHelper;
import com.pelvanix.collector.config.protobufs.DataProviderStateKeyValuePair;
import com.pelvanix.common.KeyValueDO;
import com.pelvanix.common.utils.NullOrEmpty;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public final  class DPCredFetcher {

  private final String dataSourceIP;
  private final String dsURLKey, dsUserKey, dsPwdKey;

  private static final String CRYPT_FILE = "/home/ubuntu/build-target/deployment/keys/proxy_register.pem";
  private static final String STATE_FILE = "/var/BLOB_STORE/COLLECTOR_STATE/CollectorState.state";

  public DPCredFetcher(String dataSourceIP, String dsURLKey, String dsUserKey, String dsPwdKey) {
    this.dataSourceIP = dataSourceIP;
    this.dsURLKey = dsURLKey;
    this.dsUserKey = dsUserKey;
    this.dsPwdKey = dsPwdKey;
  }

  /**
   * Reads the whole state file into an array sized by its length, parses it as CollectorState, and
   * returns the per-provider builders of a builder made from that parsed state.
   */
  public static List<DataProviderStateKeyValuePair.Builder> getDpStateBuilders()
          throws Exception {

    File stateFile = new File(STATE_FILE);
    byte[] stateData = new byte[(int) stateFile.length()];
    InputStream ios = new FileInputStream(stateFile);
    ios.read(stateData);
    ios.close();
    CollectorState colState = CollectorState.parseFrom(stateData);
    CollectorState.Builder stateBuilder = colState.toBuilder();
    List<DataProviderStateKeyValuePair.Builder> dpStateBuilders =
            stateBuilder.getDataProvidersStatesBuilderList();
    return dpStateBuilders;
  }

  /**
   * Stops at the first provider that yields both a non-empty user name and password; a matching
   * provider missing one of them lets the search continue, and later matches overwrite the values.
   * With no match, both fields of the response are null.
   */
  public CredResponse getUserNamePassword() throws Exception {
    String userName = null;
    String password = null;
    String cryptKey;
    try (InputStream cryptIn = new FileInputStream(new File(CRYPT_FILE))) {
      cryptKey = IOUtils.toString(cryptIn);
    }
    List<DataProviderStateKeyValuePair.Builder> dpStateBuilders = getDpStateBuilders();
    for (DataProviderStateKeyValuePair.Builder dpStateBuilder : dpStateBuilders) {
      DataProviderConfiguration dpConfig = dpStateBuilder.getDataProviderStateBuilder()
              .getDataProviderConfiguration();
      dpConfig = DataProviderConfigurationHelper.decryptPasswords(cryptKey, dpConfig);
      ConnectionData connectionData =
              dpConfig.getConnectionData();
      for (KeyValueDO keyValueDO : connectionData.getKeyValuesList()) {
        if (dsURLKey.equals(keyValueDO.getKey())) {
          if (containsHost(keyValueDO.getValue(), dataSourceIP)) {
            // Every entry of the matching provider is scanned, so when a key repeats, the last
            // value wins.
            for (KeyValueDO keyValueDO1 : connectionData.getKeyValuesList()) {
              if (dsUserKey.equals(keyValueDO1.getKey())) {
                userName = keyValueDO1.getValue();
              }
              if (dsPwdKey.equals(keyValueDO1.getKey())) {
                password = keyValueDO1.getValue();
              }
            }
          }
          // only the first URL entry of a data provider is checked
          break;
        }
      }
      if (NullOrEmpty.isFalse(userName) && NullOrEmpty.isFalse(password)) {
        break;
      }
    }
    return new CredResponse(userName, password);
  }

  private static boolean containsHost(String url, String host) {
    // The host must not be part of a longer name or address: 10.0.0.5 does not match 10.0.0.50.
    return Pattern.compile("(?<![A-Za-z0-9.-])" + Pattern.quote(host) + "(?![A-Za-z0-9.-])").matcher(url).find();
  }

  /**
   * Plain holder for the lookup result; either field may be null when nothing matched.
   */
  public static class CredResponse {

    private String userName;
    private String password;

    public CredResponse(String userName, String password) {
      this.userName = userName;
      this.password = password;
    }

    public String getUserName() {
      return userName;
    }

    public String getPassword() {
      return password;
    }
  }
}
