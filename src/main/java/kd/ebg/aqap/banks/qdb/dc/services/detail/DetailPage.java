/*
 * Reads the paging state out of CBE002 detail replies. It returns the search key for the next
 * request and decides whether a reply is the final page.
 */
package kd.ebg.aqap.banks.qdb.dc.services.detail;

import java.util.List;

import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailPage {

    /**
     * The empty tag here makes DetailPacker send the first request without a next-page flag.
     */
    public String getFirstPageTag() throws EBServiceException {
        return "";
    }

    /**
     * 查看响应报文中的分页关键字
     *
     * @param rspStr
     * @return 响应报文中的分页关键字
     * @throws EBServiceException
     */
    public String getNextPageTag(String rspStr, String pageTag) throws EBServiceException {

        // When opResult is missing, an empty tag is returned. When opResult exists but has no
        // nextPageSearchKey child, JDOM returns null.
        Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");
        if (null == opResult) {
            return "";
        }

        return opResult.getChildTextTrim("nextPageSearchKey");
    }

    /**
     * 判断是否为明细报文响应的最后一页
     *
     * @param rspStr
     * @throws EBServiceException
     */
    public boolean isLastPage(String rspStr, String pageTag) throws EBServiceException {

        Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");
        if (null == opResult) {
            return true;
        }

        // A total of zero ends paging. A missing total is not decisive, and the check moves on to
        // the rows.
        String turnPageTotalNum = opResult.getChildTextTrim("turnPageTotalNum");
        if (!StringUtils.isEmpty(turnPageTotalNum)) {
            int totalNum = Integer.parseInt(turnPageTotalNum);
            if (totalNum==0) {
                return true;
            }
        }

        // A reply with no row elements is treated as the last page, whatever flags it carries.
        Element list = opResult.getChild("list");
        List<Element> rowList = list.getChildren("row");
        if (rowList == null || rowList.size() == 0) {
            return true;
        }

        // Only an empty flag or "N" ends paging. Any other value, such as "Y", means another
        // request is needed.
        String nextPageFlag = opResult.getChildTextTrim("nextPageFlag");
        if(StringUtils.isEmpty(nextPageFlag)) {
            return true;
        }
        if ("N".equals(nextPageFlag.trim())) {
            return true;
        }
        return false;
    }

}
