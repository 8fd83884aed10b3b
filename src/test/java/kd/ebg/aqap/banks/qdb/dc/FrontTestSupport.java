/*
 * Base for tests that talk to a running front. startFront writes the ledger lines to a temporary
 * file, starts QdbFront on that file, and hands back a QdbExample built from settings that point
 * at the front's business and signing ports. stopFront stops the front after each test.
 */
package kd.ebg.aqap.banks.qdb.dc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import qdb.example.QdbExample;
import qdb.front.QdbFront;

/**
 * Starts the front-machine stand-in in-process on a ledger that the test writes, and loads the plug-in
 * against it through the example's own setup.
 */
public abstract class FrontTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private QdbFront front;

    /**
     * Call this once per test, because newFile throws if ledger.csv already exists in the rule's
     * folder. A null detailInterface leaves qdb_dc_detail_jk out of the settings.
     */
    protected QdbExample startFront(String detailInterface, String... ledgerLines) throws IOException {
        Path ledger = folder.newFile("ledger.csv").toPath();
        Files.write(ledger, Arrays.asList(ledgerLines), StandardCharsets.UTF_8);
        front = QdbFront.start(ledger, 0, 0);
        Properties settings = new Properties();
        settings.setProperty("ip", "127.0.0.1");
        // The ports are read back from the started front, so the settings can only be built after
        // start.
        settings.setProperty("exchangePort", String.valueOf(front.getBusinessPort()));
        settings.setProperty("signPort", String.valueOf(front.getSignPort()));
        settings.setProperty("CifNo", "2000001");
        if (detailInterface != null) {
            settings.setProperty("qdb_dc_detail_jk", detailInterface);
        }
        return new QdbExample(settings);
    }

    @After
    public void stopFront() {
        // front is still null when a test never called startFront or its start threw.
        if (front != null) {
            front.stop();
        }
    }
}
