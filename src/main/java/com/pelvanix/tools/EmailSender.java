/*
 * Command-line front end to an email client with two commands chosen by the first argument.
 * setCredentials stores SMTP settings read from a file for a customer. email sends one message to
 * one recipient with optional file attachments. Each command reads its arguments at the positions
 * fixed in its own enum, and prints a usage text built from those enums when too few are given.
 * main dispatches on the command name and always exits with status 0.
 */
package com.pelvanix.tools;

import com.google.common.io.ByteStreams;
import com.pelvanix.common.utils.OVAProperties;
import com.pelvanix.components.EmailClient;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailSender {
  private static Logger logger = LoggerFactory.getLogger(EmailSender.class);

  public static void printUsage() {
    String usage = "\n\nSetCredentials Usage:";
    usage += "\njava -cp ./target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.EmailSender";
    // Maps each position to its enum constant so the loops below can list arguments in position
    // order; ARGS_SENTINEL's value is the count of real arguments, here 4, so positions 0 to 3 are
    // printed.
    Map<Integer, SetCredentialsArgs> scArgsMap = new HashMap<>();
    for (SetCredentialsArgs arg : SetCredentialsArgs.values()) {
      scArgsMap.put(arg.val, arg);
    }
    for (int i = 0; i < SetCredentialsArgs.ARGS_SENTINEL.val; ++i) {
      // Appending the constant itself prints its name, for example " SMTP_CONFIG".
      usage += " " + scArgsMap.get(i);
    }
    usage += "\n\nwhere:";
    for (int i = 0; i < SetCredentialsArgs.ARGS_SENTINEL.val; ++i) {
      usage += "\n" + scArgsMap.get(i).name() + ": " + scArgsMap.get(i).help;
    }

    usage += "\n\nSendEmail Usage:";
    usage += "\njava -cp ./target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.EmailSender";
    Map<Integer, SendEmailArgs> seArgsMap = new HashMap<>();
    for (SendEmailArgs arg : SendEmailArgs.values()) {
      seArgsMap.put(arg.val, arg);
    }
    for (int i = 0; i < SendEmailArgs.ARGS_SENTINEL.val; ++i) {
      usage += " " + seArgsMap.get(i);
    }
    usage += "\n\nwhere:";
    for (int i = 0; i < SendEmailArgs.ARGS_SENTINEL.val; ++i) {
      usage += "\n" + seArgsMap.get(i).name() + ": " + seArgsMap.get(i).help;
    }

    usage += "\n";
    usage += "\nExamples:";
    usage += "\n\tjava -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.EmailSender email smtp.properties some-email-recipient@mail.example "
        + "\"Subject\" \"<h1>Body</h1>\" ~/Downloads/somefile1.pdf ~/Downloads/somefile2.pdf";
    usage += "\n\tjava -cp target/tools-0.001-SNAPSHOT.jar com.pelvanix.tools.EmailSender setCredentials smtp.properties 1 -Dpostgres.configuration=/home/ubuntu/build-target/restapilayer/postgres.configuration";
    usage += "\n";

    // The usage text goes out through the logger at error level, not to stdout.
    logger.error(usage);
  }

  /**
   * Argument positions for setCredentials; val is the index into args and help is the usage line
   * shown for it.
   */
  private static enum SetCredentialsArgs {
    FUNCTION(0, "\tsetCredentials"),
    SMTP_CONFIG(1, "\tSender's smtp config file. (Required)"),
    CUSTOMER_ID(2, "\tCustomer ID. (Required. 0 is used for testing.)"),
    CONFIG_FILE(3, "\tPath to PSQL configuration file. (Required)"),
    ARGS_SENTINEL(4, "NULL");

    int val;
    String help;

    SetCredentialsArgs(int val, String help) {
      this.val = val;
      this.help = help;
    }
  }

  private static enum SendEmailArgs {
    FUNCTION(0, "\temail"),
    SMTP_CONFIG(1, "\tSender's smtp config file. (Required)"),
    RECIPIENT(2, "\tRecipient of the email. (Required)"),
    SUBJECT(3, "\tSubject of the email. (Required)"),
    BODY(4, "\t\tBody of the email. (Optional)"),
    ATTACHMENTS(5, "\tList of file paths that should be added as attachments. (Optional)"),
    ARGS_SENTINEL(6, "NULL");

    int val;
    String help;

    SendEmailArgs(int val, String help) {
      this.val = val;
      this.help = help;
    }
  }

  private static void handleSetCredentials(String [] args) throws IOException {
    // Indices 0 to 3 are read, so at least 4 arguments are needed; any extra ones are ignored.
    if (args.length < SetCredentialsArgs.ARGS_SENTINEL.val) {
      printUsage();
      return;
    }
    EmailClient.SmtpInfo smtpInfo =
        EmailClient.SmtpInfo.getSmtpInfo(args[SetCredentialsArgs.SMTP_CONFIG.val]);
    // A non-numeric customer ID throws NumberFormatException here, outside the try below, and main
    // catches it.
    int customerId = Integer.parseInt(args[SetCredentialsArgs.CUSTOMER_ID.val]);
    String configFile = args[SetCredentialsArgs.CONFIG_FILE.val];
    try {
      // Customer 0 is stored without a config store and returns before any PostgreSQL store is
      // opened.
      if (customerId == 0) {
        EmailClient.setSmtpInfo(customerId, null, smtpInfo);
        return;
      }
      ConfigStore configStore =
          ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
      EmailClient.setSmtpInfo(customerId, configStore, smtpInfo);
    } catch (Exception e) {
      logger.warn("Unable to set email credentials. Cannot get configStore: {}", e);
    }
  }

  public static boolean handleSendEmail(String [] args) throws IOException {
    // The body at index 4 must be present, so at least 5 arguments are needed; with exactly 5,
    // attachments stays null.
    if (args.length <= SendEmailArgs.BODY.val) {
      printUsage();
      return Boolean.FALSE;
    }
    // SMTP_CONFIG is index 1 in both enums, so the setCredentials constant picks the same
    // argument.
    EmailClient.SmtpInfo smtpInfo = EmailClient.SmtpInfo.getSmtpInfo(args[SetCredentialsArgs.SMTP_CONFIG.val]);
    String recipient = args[SendEmailArgs.RECIPIENT.val];
    String subject   = args[SendEmailArgs.SUBJECT.val];
    String body      = args[SendEmailArgs.BODY.val];
    List<EmailClient.Attachment> attachments = null;
    if (args.length > SendEmailArgs.ATTACHMENTS.val) {
      attachments = new ArrayList<EmailClient.Attachment>();
      // Every argument from index 5 on is a file path; for example 7 arguments yield 2
      // attachments.
      for (int i = SendEmailArgs.ATTACHMENTS.val; i < args.length; ++i) {
        DataSource ds = new FileDataSource(args[i]);
        try (InputStream is = ds.getInputStream()) {
          EmailClient.Attachment attachment = new EmailClient.Attachment(ds.getName(),
              ds.getContentType(), ByteStreams.toByteArray(is));
          attachments.add(attachment);
        } catch (Exception e) {
          logger.error("Unable to add attachment: {}", e);
          // One unreadable file stops the whole send instead of sending without that attachment.
          return Boolean.FALSE;
        }
      }
    }

    List<String> recipients = new ArrayList<>();
    recipients.add(recipient);
    try {
      // The proxy IP and port come from OVAProperties as read. A false result from send, like an
      // exception, leads to the false return below.
      if (EmailClient.send(smtpInfo, recipients, subject, body, attachments,
          OVAProperties.instance.getProperty(OVAProperties.PropertyName.SSL_PROXY_IP),
          OVAProperties.instance.getProperty(OVAProperties.PropertyName.SSL_PROXY_PORT))) {
        logger.info("Email sent!");
        return Boolean.TRUE;
      }
    } catch (Exception e) {
      logger.error("Unable to send email: {}", e);
    }
    return Boolean.FALSE;
  }

  /**
   * handleSendEmail's result is not used, so a failed send and a successful one end the same way.
   */
  public static void main(String [] args) {
    try {
      // With no arguments this throws ArrayIndexOutOfBoundsException, which the catch below logs.
      String func = args[0];
      if (func.equalsIgnoreCase("setCredentials")) {
        handleSetCredentials(args);
      } else if (func.equalsIgnoreCase("email")) {
        handleSendEmail(args);
      } else {
        logger.error("Invalid operation: {}", func);
        printUsage();
      }
    } catch (Exception exception) {
      logger.warn("{}", exception);
    }
    System.exit(0);
  }
}
