/*
 * Wraps one BusinessPartner as an indexed list row with a fixed layout. It binds name, code and a
 * type icon into the row's views and chooses whether index sections group by name or by code. Both
 * constructors start with name grouping.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.indexedlist.IndexStrategies;
import b1.mobile.android.widget.indexedlist.IndexStrategy;
import b1.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class BusinessPartnerDecorator extends IndexedListItem<BusinessPartner> {

    public static final int LAYOUT = R.layout.view_image_title_2x_subtitle;

    public BusinessPartnerDecorator(BusinessPartner data) {
        super(data, LAYOUT, true);
        setGroupByName();
    }

    public BusinessPartnerDecorator(BusinessPartner data, IndexStrategy indexStrategy) {
        super(data, LAYOUT, true);
        setGroupByName();
        // Applied after the name default, so the given strategy wins.
        setIndexStrategy(indexStrategy);
    }

    @Override
    public int getCheckedViewLevel() {
        return 11;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View convertView) {
        super.prepareView(convertView);
        TextView avatar = (TextView) convertView.findViewById(R.id.image);
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle1);

        BusinessPartner bp = getData();
        int textColorId;
        // Each view is optional; a missing id just skips that part of the row.
        if (titleView != null) {
            titleView.setText(bp.cardName);
            textColorId = MobileApp.getInstance().getColorScheme().getTitleColor();
            // A color id of 0 means the scheme gives no color, so the layout's own color stays.
            if (textColorId != 0){
                titleView.setTextColor(ResourceUtils.getColor(textColorId));
            }
        }
        if (subtitleView != null) {
            subtitleView.setText(bp.cardCode);
            textColorId = MobileApp.getInstance().getColorScheme().getSubtitleColor();
            if (textColorId != 0){
                subtitleView.setTextColor(ResourceUtils.getColor(textColorId));
            }
        }
        if (avatar != null) {
            avatar.setContentDescription(getData().getBPTypeLocalized());
            int imageTypeId = 0;
            // Only customer and lead types get an icon; any other card type returns early and
            // leaves the avatar text as the view already had it.
            if ("cCustomer".equals(bp.cardType)) {
                imageTypeId = MobileApp.getInstance().getImageConfig().getCustomerIconResId();
            } else if ("cLid".equals(bp.cardType)) {
                imageTypeId = MobileApp.getInstance().getImageConfig().getLeadIconResId();
            } else {
                return;
            }
            // imageTypeId is passed to TextView.setText(int), which treats it as a string resource
            // id.
            avatar.setText(imageTypeId);
        }
    }

    public void setGroupByName() {
        this.setIndexStrategy(IndexStrategies.BY_NAME);
    }

    /**
     * Chosen by the choice-mode list when it is sorted by CardCode.
     */
    public void setGroupbyCode() {
        this.setIndexStrategy(IndexStrategies.BY_CODE);
    }
}
