/*
 * Checks how Parser splits bank answers. The code before "||" becomes the response code and the
 * rest becomes the message. The XML after "|#" is returned on its own. Text without that head is
 * refused.
 */
package kd.ebg.aqap.banks.qdb.dc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.junit.Test;

public class ParserTest {

    @Test
    public void splitsAGoodAnswerIntoHeadAndXml() {
        String answer = "0000||交易成功|#<QDBankData><opRep/></QDBankData>";
        BankResponse head = Parser.parseHeader(answer);
        assertEquals("0000", head.getResponseCode());
        assertEquals("交易成功|#<QDBankData><opRep/></QDBankData>", head.getResponseMessage());
        assertEquals("<QDBankData><opRep/></QDBankData>", Parser.getRespXml(answer));
    }

    @Test
    public void refusesAnAnswerWithoutHeadOrXml() {
        // The refusal quotes the raw answer, so a gateway error page stays readable in the
        // exception message.
        EBServiceException refusal = assertThrows(EBServiceException.class, () -> Parser.parseHeader("<html>502 Bad Gateway</html>"));
        assertTrue(refusal.getMessage(), refusal.getMessage().contains("<html>502 Bad Gateway</html>"));
        // A head with no XML part still parses, so the bank's error code reaches the caller; only
        // asking for its XML fails.
        assertEquals("E001", Parser.parseHeader("E001||账号不存在").getResponseCode());
        assertThrows(EBServiceException.class, () -> Parser.getRespXml("E001||账号不存在"));
    }
}
