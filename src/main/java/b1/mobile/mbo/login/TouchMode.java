/*
 * Wraps the touch-ID setting as a string flag. The constructor loads it from AppSettings,
 * replacing the "false" initializer, and setTouchable stores a new value and writes it straight
 * back through save.
 */
package b1.mobile.mbo.login;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.AppSettings;

public class TouchMode extends BaseBusinessObject
{

	@Override
	public void save() {
		AppSettings.getInstance().setTouchIdEnable(touchable);
	}

	public void setTouchable(String touchable) {
		this.touchable = touchable;
		save();
	}

	public String touchable = "false";


	public TouchMode(){
		super();
		touchable = AppSettings.getInstance().getTouchIdEnabledOrDefault();
	}
}
