/*
 * List item that shows one field of a business object using the service title-value layout instead
 * of the parent's default.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.lang.reflect.Field;

public class ServiceMBOFieldListItem extends MBOFieldListItem{

	private static final int LAYOUT = R.layout.service_title_value;

	public ServiceMBOFieldListItem(String fieldName, BusinessObject bo, Field field,Fragment contextFragment){
		super(fieldName, bo, field, contextFragment,LAYOUT);
	}
}
