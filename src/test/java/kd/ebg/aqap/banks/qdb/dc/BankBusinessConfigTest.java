/*
 * Checks that BankBusinessConfig reports the 002 detail interface while qdb_dc_detail_jk is unset
 * in the context, and stops doing so once that property is 022.
 */
package kd.ebg.aqap.banks.qdb.dc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kd.ebg.egf.common.context.EBContext;

import org.junit.After;
import org.junit.Test;

public class BankBusinessConfigTest {

    /**
     * Clearing the property after each run keeps the 022 set below from reaching other tests that
     * read the same context.
     */
    @After
    public void clearProperty() {
        EBContext.getContext().setPropertyValue("qdb_dc_detail_jk", null);
    }

    @Test
    public void detailInterfaceIs002UnlessSetTo022() {
        assertTrue(BankBusinessConfig.is002Detail());
        EBContext.getContext().setPropertyValue("qdb_dc_detail_jk", "022");
        assertFalse(BankBusinessConfig.is002Detail());
    }
}
