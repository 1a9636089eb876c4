-- The key-value table of the platform's PostgreSQL database that DeleteStaleEvents and EventMigrationTool read.
CREATE TABLE IF NOT EXISTS keyval (customerid integer NOT NULL, keystring text NOT NULL, valuestring text, PRIMARY KEY (customerid, keystring));
