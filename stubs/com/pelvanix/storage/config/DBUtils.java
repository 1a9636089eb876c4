// Stand-in for the platform's com.pelvanix.storage.config.DBUtils: JDBC connections to the PostgreSQL database of a
// PostgresConfig.
package com.pelvanix.storage.config;

import com.pelvanix.storage.PostgresConfig;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

public final class DBUtils {
    private DBUtils() {
    }

    /** numStartupConnections (at least one) data sources, each opening connections to the configured database. */
    public static ArrayList<DataSource> createConnectionsForScan(PostgresConfig c) {
        String url = "jdbc:postgresql://" + c.getHost() + ":" + c.getPort() + "/" + c.getDatabase();
        ArrayList<DataSource> sources = new ArrayList<>();
        for (int i = 0; i < Math.max(1, c.getNumStartupConnections()); i++) {
            sources.add(new DataSource() {
                @Override
                public Connection getConnection() throws SQLException {
                    return DriverManager.getConnection(url, c.getUser(), c.getPassword());
                }

                @Override
                public Connection getConnection(String user, String password) throws SQLException {
                    return DriverManager.getConnection(url, user, password);
                }

                // Log writer and login timeout are DriverManager's global settings, shared by all
                // sources, unlike CommonDataSource, where each source keeps its own.
                @Override
                public PrintWriter getLogWriter() {
                    return DriverManager.getLogWriter();
                }

                @Override
                public void setLogWriter(PrintWriter out) {
                    DriverManager.setLogWriter(out);
                }

                @Override
                public void setLoginTimeout(int seconds) {
                    DriverManager.setLoginTimeout(seconds);
                }

                @Override
                public int getLoginTimeout() {
                    return DriverManager.getLoginTimeout();
                }

                @Override
                public Logger getParentLogger() {
                    return Logger.getGlobal();
                }

                // Throws even for DataSource, and isWrapperFor says false, unlike
                // java.sql.Wrapper, which returns the object for any interface it implements.
                @Override
                public <T> T unwrap(Class<T> type) throws SQLException {
                    throw new SQLException("not a wrapper");
                }

                @Override
                public boolean isWrapperFor(Class<?> type) {
                    return false;
                }
            });
        }
        return sources;
    }
}
