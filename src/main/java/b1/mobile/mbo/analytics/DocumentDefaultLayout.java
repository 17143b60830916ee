package b1.mobile.mbo.analytics;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

/**
 * The print layout the current user has as default for a kind of document (the document's object
 * type), read before the document is shown as a report.
 */
public class DocumentDefaultLayout extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("DocumentType")
    public String documentType;
    @BaseApi.ApiField("LayoutCode")
    public String layoutCode;

    private final transient BaseSalesDocument document;
    private final transient Object host;

    public DocumentDefaultLayout(BaseSalesDocument document, Object host) {
        this.document = document;
        this.host = host;
        this.documentType = document != null ? document.getObjType() : null;
        setIsSaveToSQLite(false);
    }

    public BaseSalesDocument getDocument() {
        return document;
    }

    /** The screen that asked for the layout. */
    public Object getHost() {
        return host;
    }

    @Override
    public String getKeyValue() {
        return documentType;
    }
}
