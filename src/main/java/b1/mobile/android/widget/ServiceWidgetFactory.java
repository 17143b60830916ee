/*
 * Supplies the document decorators and field list items used by the service app's detail screens,
 * through the hooks that the shared item factory overrides. Header and summary decorators pick a
 * layout by the edition that VersionController reports, while line decorators always use the
 * service line layout. Callers get one shared instance through getInstance, and every item it
 * creates is a service-specific subclass of the base item type.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.DocumentDraftDetailHeaderDecorator;
import b1.mobile.android.widget.commonlistwidget.DetailListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.service.mobile.android.R;

import model.BusinessObject;

import java.lang.reflect.Field;

public class ServiceWidgetFactory extends DetailListItemFactory{

    @Override
    public DocumentDetailLineDecorator getLineDecorator(BaseSalesDocument document){
        // Each document line is bound to the service line layout whatever the edition.
        return new DocumentDetailLineDecorator(document, R.layout.service_view_document_detail_line);
    }

    @Override
    public DocumentDetailHeaderDecorator getHeaderDecorator(BaseSalesDocument document){
        // The approval-enhanced edition gets its own header layout; otherwise the decorator falls
        // back to the layout its one-argument constructor chooses.
        if (VersionController.isApprovalEnhancedEdition()) {
            return new DocumentDetailHeaderDecorator(document, R.layout.serivce_view_document_detail_header_pl07);
        }
        return new DocumentDetailHeaderDecorator(document);
    }

    @Override
    public DocumentDetailHeaderDecorator getSummaryDecorator(BaseSalesDocument document) {
        if (VersionController.isApprovalEnhancedEdition()) {
            return new DocumentDraftDetailHeaderDecorator(document, R.layout.serivce_view_document_detail_header_pl07);
        }
        return new DocumentDraftDetailHeaderDecorator(document);
    }


    @Override
    public MBOFieldListItem createMboFieldItem(String title, BusinessObject mbo, Field field,
            Fragment fragment) {
        // Read-only field rows are created as the service subclass so that they show the service
        // styling.
        return new ServiceMBOFieldListItem(title, mbo, field, fragment);
    }

    @Override
    public TitleValueListItem createTitleValueItem(String title, String value) {
        return new ServiceTitleValueListItem(title,value);
    }

    @Override
    public TitleValueListItem createTitleValueFragmentItem(String title, String value , Class fragmentClass, Bundle fragmentArgument){
        return new ServiceTitleValueListItem(title , value, fragmentClass , fragmentArgument);
    }

    /**
     * The holder class is initialised on the first call, so the factory is built lazily and only
     * once.
     */
    public static ServiceWidgetFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM runs this static initialiser a single time under class-initialisation locking, which
     * gives every caller the same INSTANCE.
     */
    private static abstract class InstanceHolder {
        private final static ServiceWidgetFactory INSTANCE = new ServiceWidgetFactory();
    }
}
