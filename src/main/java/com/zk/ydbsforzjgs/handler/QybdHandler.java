/*
 * SAX handler that builds a QybdModel: the return code and message, plus one QyxxModel for each
 * qyxx element, kept in document order. The qyxx being filled is held in a field between its start
 * and end tags, and the text buffer is reset at every tag boundary.
 */
package com.zk.ydbsforzjgs.handler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// <wap><head><returncode>00</returncode><returnmessage>..</returnmessage></head>
// <body><qyxx><nsrsbh/><newnsrsbh/><nsrmc/><nsrdzdah/><sfzhm/><xm/><rysf/><swjgdm/></qyxx>...</body></wap>
public class QybdHandler extends DefaultHandler {
    private QybdModel model = new QybdModel();
    private QyxxModel qyxx;
    private StringBuilder sb = new StringBuilder();

    public QybdModel getModel() {
        return model;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing at each start tag keeps a parent's text out of its children's values.
        sb.setLength(0);
        if ("qyxx".equals(qName)) {
            qyxx = new QyxxModel();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        sb.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Read and reset before the branches, so each branch sees only this element's trimmed
        // text.
        String v = sb.toString().trim();
        sb.setLength(0);
        if ("returncode".equals(qName)) {
            model.getReturnStateModel().setReturnCode(v);
        } else if ("returnmessage".equals(qName)) {
            model.getReturnStateModel().setReturnMessage(v);
        } else if ("qyxx".equals(qName)) {
            // Stored on the closing tag, then cleared so that later field tags outside a qyxx are
            // ignored.
            model.getList().add(qyxx);
            qyxx = null;
        } else if (qyxx != null) {
            // For example, <nsrmc> A </nsrmc> inside a qyxx sets nsrmc to "A".
            if ("nsrsbh".equals(qName)) qyxx.setNsrsbh(v);
            else if ("newnsrsbh".equals(qName)) qyxx.setNewnsrsbh(v);
            else if ("nsrmc".equals(qName)) qyxx.setNsrmc(v);
            else if ("nsrdzdah".equals(qName)) qyxx.setNsrdzdah(v);
            else if ("sfzhm".equals(qName)) qyxx.setSfzhm(v);
            else if ("xm".equals(qName)) qyxx.setXm(v);
            else if ("rysf".equals(qName)) qyxx.setRysf(v);
            else if ("swjgdm".equals(qName)) qyxx.setSwjgdm(v);
        }
    }
}
