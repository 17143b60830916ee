package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The grand-total row of the ticket summary: a label and the summed amount of the ticket's sales
 * orders with their currency (see TicketPreviewFragment). Not read from the server.
 */
public class GrandTotal extends BaseBusinessObject {

    public String title;
    public String value;

    public GrandTotal(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public String getKeyValue() {
        return title;
    }
}
