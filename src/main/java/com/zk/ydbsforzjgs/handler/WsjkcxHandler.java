/*
 * SAX handler that keeps only the returncode and returnmessage text and stores both in the return
 * state of a WsjkcxModel; other elements are ignored.
 */
package com.zk.ydbsforzjgs.handler;

import com.zk.ydbsforzjgs.model.WsjkcxModel;

import org.xml.sax.helpers.DefaultHandler;

// <wap><head><returncode>00</returncode><returnmessage>..</returnmessage></head><body/></wap>
public class WsjkcxHandler extends DefaultHandler {
    private WsjkcxModel model = new WsjkcxModel();
    private StringBuilder sb = new StringBuilder();

    public WsjkcxModel getModel() {
        return model;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text can be split across several calls, so the pieces are appended.
        sb.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("returncode".equals(qName)) {
            model.getReturnStateModel().setReturnCode(sb.toString().trim());
        } else if ("returnmessage".equals(qName)) {
            model.getReturnStateModel().setReturnMessage(sb.toString().trim());
        }
        // Cleared only at end tags, so whitespace between tags builds up; the trim above removes
        // it, so "\n  00" becomes "00".
        sb.setLength(0);
    }
}
